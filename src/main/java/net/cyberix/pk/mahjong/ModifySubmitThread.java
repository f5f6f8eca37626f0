/*
 * Posts the activity's name, nickname and password, plus three new values, to the modify endpoint
 * as type "1", signed with an MD5 mstr. A reply starting with '1' stores a hashed value in
 * preferences, notifies ModifyActivity.appHandler, posts code 3 and closes the activity after 2 s.
 * Any other outcome posts code 4.
 */
package net.cyberix.pk.mahjong;

import android.os.Message;

import java.io.InputStream;
import java.util.HashMap;

import net.cyberix.pk.prefs.PreferenceHelper;
import net.cyberix.pk.util.BitmapLoader;
import net.cyberix.pk.util.Md5Util;

final class ModifySubmitThread
    extends Thread
{
    /**
     * s, s1 and s2 become newData, newData2 and newData3. Only newData and newData3 go into the
     * signature.
     */
    ModifySubmitThread(ModifyActivity modifyactivity, String s, String s1, String s2)
    {
        activity = modifyactivity;
        newData = s;
        newData2 = s1;
        newData3 = s2;
    }

    public final void run()
    {
        HashMap hashmap = new HashMap();
        hashmap.put("uname", activity.name);
        hashmap.put("username", activity.nickname);
        hashmap.put("pwd", activity.password);
        hashmap.put("newdata", newData);
        hashmap.put("newdata2", newData2);
        hashmap.put("newdata3", newData3);
        hashmap.put("type", "1");
        // The signature covers name, nickname, password, newData and newData3 in that order,
        // followed by a fixed suffix. newData2 is sent but not hashed, and reordering these
        // appends changes mstr.
        String s = Md5Util.md5((new StringBuilder(String.valueOf(activity.name))).append(activity.nickname).append(activity.password).append(newData).append(newData3).append("SIGN_SALT_PLACEHOLDER").toString());
        hashmap.put("mstr", s);
        InputStream inputstream = BitmapLoader.post("http://m.game.example/reg/mobile_modify_recv_android.php", hashmap, "UTF-8");
        if(inputstream != null)
        {
            String s1 = BitmapLoader.readString(inputstream);
            // an empty reply counts as a failure
            char c = (s1 != null && s1.length() > 0) ? s1.charAt(0) : 0;
            Message message = new Message();
            if('1' == c)
            {
                (new PreferenceHelper(activity)).saveString(activity.name, (new StringBuilder(String.valueOf('0'))).append(Md5Util.md5(Md5Util.md5(newData))).toString(), "uInfo");
                // what 200, with arg1 1 and newData3 as obj, informs the app-wide handler.
                // ModifyActivity.appHandler must be set before this thread reaches this point.
                message.arg1 = 1;
                message.obj = newData3;
                message.what = 200;
                ModifyActivity.appHandler.sendMessage(message);
                activity.handler.sendEmptyMessage(3);
                // The 2 s pause runs on this worker thread. An interrupt only shortens it, and
                // finish is still called.
                try
                {
                    sleep(2000L);
                }
                catch(InterruptedException interruptedexception)
                {
                    interruptedexception.printStackTrace();
                }
                activity.finish();
            } else
            {
                activity.handler.sendEmptyMessage(4);
            }
        } else
        {
            activity.handler.sendEmptyMessage(4);
        }
    }

    final ModifyActivity activity;
    private final String newData;
    private final String newData2;
    private final String newData3;
}
