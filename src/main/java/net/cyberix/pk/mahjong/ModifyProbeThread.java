/*
 * Sends a modify request of type "2" in which every other field is the literal "2". If the reply
 * starts with '3', the rest of the reply is stored in activity.pendingText and code 1 goes to the
 * activity's handler; any other outcome posts code 2. The mstr value follows ModifySubmitThread's
 * signature pattern, here five "2" values followed by the same suffix.
 */
package net.cyberix.pk.mahjong;

import java.io.InputStream;
import java.util.HashMap;

import net.cyberix.pk.util.BitmapLoader;
import net.cyberix.pk.util.Md5Util;

final class ModifyProbeThread
    extends Thread
{
    ModifyProbeThread(ModifyActivity modifyactivity)
    {
        activity = modifyactivity;
    }

    public final void run()
    {
        HashMap hashmap = new HashMap();
        String s = "2";
        hashmap.put("uname", s);
        String s1 = "2";
        hashmap.put("username", s1);
        String s2 = "2";
        hashmap.put("pwd", s2);
        String s3 = "2";
        hashmap.put("newdata", s3);
        String s4 = "2";
        hashmap.put("newdata2", s4);
        String s5 = "2";
        hashmap.put("newdata3", s5);
        String s6 = "2";
        hashmap.put("type", s6);
        String s7 = Md5Util.md5("22222SIGN_SALT_PLACEHOLDER");
        hashmap.put("mstr", s7);
        InputStream inputstream = BitmapLoader.post("http://m.game.example/reg/mobile_modify_recv_android.php", hashmap, "UTF-8");
        if(inputstream != null)
        {
            String s8 = BitmapLoader.readString(inputstream);
            // an empty reply counts as a failure
            char c = (s8 != null && s8.length() > 0) ? s8.charAt(0) : 0;
            if('3' == c)
            {
                // Drops the first two characters: a reply of "3xAbc" leaves "Abc".
                activity.pendingText = s8.substring(2);
                activity.handler.sendEmptyMessage(1);
            } else
            {
                activity.handler.sendEmptyMessage(2);
            }
        } else
        {
            activity.handler.sendEmptyMessage(2);
        }
    }

    final ModifyActivity activity;
}
