// Stands in for the installer library the hall uses for its companion app: what the app calls of it.
package com.library;

public interface PackageInstaller {

	/** Whether the package is installed on the device. */
	boolean isInstalled(String packageName);

	/** Starts the package's launcher activity. */
	void launch(String packageName);

	/** Installs the package; true when the installing has started. */
	boolean install(String packageName);
}
