/*
 * Asks the server whether a nickname is acceptable by posting it as uname with type "2". A reply
 * starting with '1' posts code 5 to the ModifyActivity handler, which it reaches through its owner
 * listener. Any other reply, a blank reply or no stream posts code 6.
 */
package net.cyberix.pk.mahjong;

import java.io.InputStream;
import java.util.HashMap;

import net.cyberix.pk.util.BitmapLoader;
import net.cyberix.pk.util.Logger;

final class NicknameCheckThread
    extends Thread
{
    NicknameCheckThread(NicknameFocusListener nicknamefocuslistener, String s)
    {
        owner = nicknamefocuslistener;
        nickname = s;
    }

    public final void run()
    {
        HashMap hashmap = new HashMap();
        hashmap.put("uname", nickname);
        hashmap.put("type", "2");
        InputStream inputstream = BitmapLoader.post("http://m.game.example/reg/mobile_checkuser.php", hashmap, "UTF-8");
        if(inputstream != null)
        {
            String s = BitmapLoader.readString(inputstream);
            Logger.log("regstr = " + s);
            if(s != null && s.trim().compareTo("") != 0)
            {
                // The blank test trims the reply, but this read does not. A reply of " 1" starts
                // with a space and so yields code 6.
                char c = s.charAt(0);
                if('1' == c)
                    owner.activity.handler.sendEmptyMessage(5);
                else
                    owner.activity.handler.sendEmptyMessage(6);
            } else
            {
                owner.activity.handler.sendEmptyMessage(6);
            }
        } else
        {
            owner.activity.handler.sendEmptyMessage(6);
        }
    }

    private final String nickname;
    final NicknameFocusListener owner;
}
