/*
 * On focus loss, trims the nickname and ignores it if empty. Text of at least 6 GB2312 bytes
 * starts the server check; shorter text shows a toast and the invalid mark. For example, three
 * Chinese characters make 6 bytes and pass, while "abc" makes 3 and fails.
 */
package net.cyberix.pk.mahjong;

import android.view.View;
import android.widget.Toast;

import net.cyberix.pk.util.BitmapLoader;

/**
 *注册对话框中昵称输入框的焦点事件监听器
 */
final class RegisterNicknameFocusListener implements View.OnFocusChangeListener
{
	final  LoginActivity activity;
	RegisterNicknameFocusListener(LoginActivity activity)
	{
		this.activity = activity;
	}
    
	  @Override 
  public final void onFocusChange(View v, boolean hasFocus)
	{			
		//获取Edittext内容 
		try
		{
	    if (!v.hasFocus())
	    {
	    	 String s = activity.registerNicknameInput.getText().toString().trim();
			  if (s.compareTo("") != 0)
			  {
				  if(s.getBytes("gb2312").length>= 6)
				  {
					  new RegisterNicknameCheckThread(this,s).start();				  
				  }else
				  {
					  BitmapLoader.showToast(activity, "用户昵称不能少于6位", Toast.LENGTH_SHORT, false);
					  activity.checkMark2.setImageBitmap(BitmapLoader.load(activity.getResources(), R.drawable.invalid));
					  activity.checkMark2.setVisibility(View.VISIBLE);
				  }
			  }
	    }
		}catch (Exception e) {
		}
	}
}
