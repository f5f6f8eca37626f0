/*
 * Builds a centered, cancelable verification-code dialog and sizes and places its window, close
 * button, confirm button, code box and code image from dimension resources multiplied by
 * GameConfig scale factors. The code box and image views are stored in the LoginActivity fields
 * verifyCodeInput and decorImage, so the activity can reach them after construction. The close,
 * confirm and image views each get a listener that holds this dialog, and a verification code is
 * requested from RegisterController once the layout is set.
 */
package net.cyberix.pk.mahjong;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import net.cyberix.pk.verifycode.RegisterController;
import net.cyberix.pk.util.GameConfig;

/**
 *验证码对话框
 */
public final class VerifyCodeDialog extends Dialog
{
	final LoginActivity activity;

	public VerifyCodeDialog(LoginActivity activity ,Context context)
	{
		super(context, R.style.Theme_dialog);
	
		this.activity = activity;
		setCancelable(true);
	    
	    RelativeLayout mainLayout = (RelativeLayout)RelativeLayout.inflate(activity,  R.layout.yanzhengma, null);
		setContentView(mainLayout);
		Window dialogWindow = getWindow();
		 //设置布局的位置
		WindowManager.LayoutParams params  = dialogWindow.getAttributes(); 
		Resources resources = activity.getResources();
		
		// getDimension returns pixels and the int cast truncates, so a width of 300.0 with scaleX
		// 1.5 gives 450, and 100.0 times 1.333 gives 133.
		params.width = (int) (resources.getDimension(R.dimen.yanzhengma_bg_width) * GameConfig.scaleX);
		params.height =(int) (resources.getDimension(R.dimen.yanzhengma_bg_height) * GameConfig.scaleY);
		
		params.gravity = Gravity.CENTER;
        // The changed attributes take effect only when passed back through setAttributes.
        dialogWindow.setAttributes(params);
	   
	       //验证码对话框关闭按钮的布局：坐标、高、宽
	       ImageView closeView = (ImageView)mainLayout.findViewById(R.id.ivYanZhengMaCancel);
	       RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) closeView.getLayoutParams();
	       // x holds the top offset scaled by scaleY and y the left offset scaled by scaleX;
	       // setMargins takes left, top, right, bottom, so y is passed first.
	       int x = (int) (resources.getDimension(R.dimen.yanzhengma_close_top)* GameConfig.scaleY);
	       int y = (int) (resources.getDimension(R.dimen.yanzhengma_close_left)* GameConfig.scaleX);
	       int j = (int) (resources.getDimension(R.dimen.yanzhengma_close_width)* GameConfig.scaleX);
	       int k = (int) (resources.getDimension(R.dimen.yanzhengma_close_height)* GameConfig.scaleY);
	       layoutParams.width = j;
	       layoutParams.height = k;
	       layoutParams.setMargins(y, x, 0, 0);
	       
	     //设置关闭按钮的事件监听器    
	       closeView.setOnClickListener(new DialogDismissListener(this));
	       
	       //设置验证码对话框确认按钮的布局
	       ImageView confirmView = (ImageView)mainLayout.findViewById(R.id.ivYanZhengMaOK);
	       RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) confirmView.getLayoutParams();
	       // The same four variables are reused for each view, so each block must reassign all of
	       // them before its setMargins call.
	       x = (int) (resources.getDimension(R.dimen.yanzhengma_btn_top) * GameConfig.scaleY);
	       y = (int) (resources.getDimension(R.dimen.yanzhengma_btn_left) * GameConfig.scaleX);
	       j = (int) (resources.getDimension(R.dimen.yanzhengma_btn_width)* GameConfig.scaleX) ;
	       k = (int) (resources.getDimension(R.dimen.yanzhengma_btn_height)* GameConfig.scaleY);
	       lParams.width = j;
	       lParams.height = k;
	       lParams.setMargins(y, x, 0, 0);
	       
	     //设置确认按钮的事件监听器 
	       confirmView.setOnClickListener(new ConfirmDismissListener(this));
	       
	       //设置验证码文本框的布局
	       activity.verifyCodeInput = (EditText) mainLayout.findViewById(R.id.etYanZhengMa);
	       RelativeLayout.LayoutParams rParams = (RelativeLayout.LayoutParams) activity.verifyCodeInput.getLayoutParams();
	       x = (int) (resources.getDimension(R.dimen.yanzhengma_tb_top)* GameConfig.scaleY);
	       y = (int) (resources.getDimension(R.dimen.yanzhengma_tb_left)* GameConfig.scaleX);
	       j = (int) (resources.getDimension(R.dimen.yanzhengma_tb_width)* GameConfig.scaleX);
	       k = (int) (resources.getDimension(R.dimen.yanzhengma_tb_height)* GameConfig.scaleY);
	       rParams.width = j;
	       rParams.height = k;
	       rParams.setMargins(y, x, 0, 0);

	       //设置验证码图片的布局
	       activity.decorImage = (ImageView) mainLayout.findViewById(R.id.ivYanZhengMa);
	       RelativeLayout.LayoutParams pParams = (RelativeLayout.LayoutParams) activity.decorImage.getLayoutParams();
	       x = (int) (resources.getDimension(R.dimen.yanzhengma_iv_top)* GameConfig.scaleY);
	       y = (int) (resources.getDimension(R.dimen.yanzhengma_iv_left)* GameConfig.scaleX);
	       j = (int) (resources.getDimension(R.dimen.yanzhengma_iv_width)* GameConfig.scaleX);
	       k = (int) (resources.getDimension(R.dimen.yanzhengma_iv_height)* GameConfig.scaleY);
	       pParams.width = j;
	       pParams.height = k;
	       pParams.setMargins(y, x, 0, 0);
	       
	     //请求验证码
	       RegisterController.getInstance(activity).requestVerifyCode();
	       activity.decorImage.setOnClickListener(new BackgroundClickListener(this));
	}
}
