/*
 * Process-wide singleton that forwards caption calls to one AnimationButton, so other code can
 * update the button without holding it. setButton must run before any other method, since each one
 * dereferences the stored button.
 */
package net.cyberix.pk.overlay;

public final class AnimationButtonManager {
	private static AnimationButtonManager instance = null;
	private AnimationButton button = null;
	
	private AnimationButtonManager() {
		button = null;
	}
	
	public static synchronized AnimationButtonManager getInstance() {
		if (instance == null) {
			instance = new AnimationButtonManager();
		}
		return instance;
	}
	/**
	 * 设置层播特效中的第ix条特效内容
	 */
	public final void setButtonText(final int ix, final String str){
		// This replaces an existing entry, so ix must be below the current number of texts.
		button.setText(ix,str);
	}
	/**
	 * 添加一条层播信息
	 */
	public final void addLine(final String str){
		button.addText(str);
	}
	public final void setButton(AnimationButton button) {
		this.button = button;
	}
	
	public final void setEnabled(boolean enabled) {
		button.enabled = enabled;
	}
	/**
	 * 添加多条层播信息
	 */
	public final void appendButtonTexts(final String[] texts){
		button.addTexts(texts);
	}
	/**
	 * 清空层播信息
	 */
	public final void clear(){
		button.clearTexts();
	}
}
