/*
 * Builds a chat popup from R.layout.chat that holds a list of the preset messages in
 * GameConfig.messages and a text area for chat history, with two buttons that switch between them
 * and are handled here. Picking a non-blank list entry dismisses the popup and passes the text on
 * to the caller's handler. appendRecord collects history lines, and the record button shows them
 * later. All sizes are fixed in the constructor from the scale factors current at that moment, so
 * later changes to GameConfig.scaleX or scaleY do not resize an existing view.
 */
package net.cyberix.pk.chat;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.cyberix.pk.adapter.ChatItemCallback;
import net.cyberix.pk.adapter.ChatListAdapter;
import net.cyberix.pk.mahjong.R;
import net.cyberix.pk.util.GameConfig;
import net.cyberix.pk.util.Logger;

/**
 * 
 * @TODO 聊天记录表情弹出窗口从此进入
 *
 */
public final class ChatView implements View.OnClickListener,ChatItemCallback{
	/**
	 * 文字聊天按钮
	 */
	private ImageButton wordButton;
	/**
	 * 聊天记录按钮
	 */
	private ImageButton recordButton;
	/**
	 * 聊天内容列表
	 */
	ListView listView;
	/**
	 * Built over the same GameConfig.messages array that onItemClick indexes by position, so list
	 * rows and sent texts line up.
	 */
	private ChatListAdapter adapter;
	/**
	 * 聊天记录内容显示
	 */
	private TextView contentText;
	/**
	 * Root of the inflated layout and also the popup's content; every child view is looked up
	 * inside it, not in the activity.
	 */
	private View contentView = null;
	/**
	 * 弹出表情窗口
	 */
	private PopupWindow popupWindow;
	/**
	 * 保存单条送出表情
	 */
	private String selectedItem;
	/**
	 * Set to the latest appended record only; the history display reads recordAll.
	 */
	private String recordText = "";
	/**
	 * Each record is added followed by "|". For example, appending "hi" then "ok" gives "hi|ok|",
	 * which the record button shows as two lines.
	 */
	private String recordAll = "";
	
	/**
	 * The application context, not the activity, is kept and passed to the adapter.
	 */
	private Context context;
	/**
	 * May be null; onItemClick then dismisses the popup without sending anything.
	 */
	private Handler handler;
	
	/**
	 * Inflates the chat layout once and builds its popup. Sizes scale from design values: widths
	 * and left margins by GameConfig.scaleX, heights and top margins by GameConfig.scaleY. If
	 * either is still 0, those sizes come out as 0.
	 */
	public ChatView(Activity activity,Handler handler){
		
		this.handler = handler;
		this.context = activity.getApplicationContext();
		this.contentView = activity.getLayoutInflater().inflate(R.layout.chat,null);
		// At design scale the popup is 850 x 550; with scaleX 1.5 the width becomes 1275.
		popupWindow = new PopupWindow(contentView, (int)(850*GameConfig.scaleX), (int)(550*GameConfig.scaleY));
		
		// The list comes from contentView because the popup's views are not part of the activity's
		// own layout.
		listView = (ListView) contentView.findViewById(R.id.listmsg);
		this.adapter = new ChatListAdapter(this.context,GameConfig.messages);
		adapter.setListener(this); 
		listView.setAdapter(this.adapter);
		
		wordButton = (ImageButton) contentView.findViewById(R.id.chat_word);
		wordButton.setOnClickListener(this);
		recordButton = (ImageButton) contentView.findViewById(R.id.chat_record);
		recordButton.setOnClickListener(this);
		contentText = (TextView) contentView.findViewById(R.id.chat_content);
		
		MarginLayoutParams mParams;
		
		Resources rs = this.context.getResources();
		// The cast assumes each of these views sits in a RelativeLayout in R.layout.chat; any
		// other parent throws ClassCastException here.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)wordButton.getLayoutParams();
		params.width = (int) (rs.getDimension(R.dimen.chat_word_width) * GameConfig.scaleX);
		params.height= (int) (rs.getDimension(R.dimen.chat_word_height) * GameConfig.scaleY);
		
		// Only left and top margins are scaled; right and bottom are forced to 0.
		mParams= (MarginLayoutParams)params;
		mParams.setMargins((int) (rs.getDimension(R.dimen.chat_word_left) * GameConfig.scaleX),
				(int) (rs.getDimension(R.dimen.chat_word_top) * GameConfig.scaleY), 0, 0);
		
		//聊天记录按钮属性
		params = (RelativeLayout.LayoutParams)recordButton.getLayoutParams();
		params.width = (int) (rs.getDimension(R.dimen.chat_record_width) * GameConfig.scaleX);
		params.height= (int) (rs.getDimension(R.dimen.chat_record_height) * GameConfig.scaleY);
		
		mParams= (MarginLayoutParams)params;
		mParams.setMargins((int) (rs.getDimension(R.dimen.chat_record_left) * GameConfig.scaleX),
				(int) (rs.getDimension(R.dimen.chat_record_top) * GameConfig.scaleY), 0, 0);

		//聊天内容  
		params = (RelativeLayout.LayoutParams)contentText.getLayoutParams();

		mParams= (MarginLayoutParams)params;
		mParams.setMargins((int) (rs.getDimension(R.dimen.chat_content_left) * GameConfig.scaleX),
				(int) (rs.getDimension(R.dimen.chat_content_top) * GameConfig.scaleY), 0, 0);
		
		//设置列表少少间距
		params = (RelativeLayout.LayoutParams) listView.getLayoutParams();
		// The list is the one view that gets all four margins scaled, with no width or height
		// change.
		params.topMargin = (int)(rs.getDimension(R.dimen.list_top)*GameConfig.scaleY);
		params.leftMargin = (int)(rs.getDimension(R.dimen.list_left) * GameConfig.scaleX);
		params.bottomMargin =(int)(rs.getDimension(R.dimen.list_bottom) * GameConfig.scaleY);
		params.rightMargin = (int)(rs.getDimension(R.dimen.list_right) * GameConfig.scaleX);
		
	}
	
	/**
	 * Callers show and dismiss the window themselves; this class only dismisses it after a message
	 * is picked.
	 */
	public PopupWindow getPopupWindow(){
		return this.popupWindow;
	}

	/**
	 * 列表选择表情消息
	 */
	@Override
	public void onItemClick(int position) {
		// position must be a valid index into GameConfig.messages, or this throws
		// ArrayIndexOutOfBoundsException.
		selectedItem = GameConfig.messages[position];
		String content = selectedItem.toString();
		// Blank or whitespace-only entries do nothing: the popup stays open and no message is
		// sent.
		if (content.trim().compareTo("") != 0) {
			popupWindow.dismiss();
			if (handler != null) { 
				// The message carries what 400, the trimmed text as obj and a 1-based index in
				// arg1, so position 0 arrives as arg1 1.
				Message msg = new Message();
				msg.what = 400;
				msg.obj = content.trim();
				msg.arg1 =position+1;
				handler.sendMessage(msg);
			}
		}
	} 

	
	/**
	 * 用户聊天记录
	 * @param record
	 */
	public void appendRecord(String record){
		// Adds a record to the history; the new line is seen only the next time the record button
		// is pressed.
		this.recordText = record;
		this.recordAll =this.recordAll + record+"|";
		Logger.log("ChatView获取聊天记录  ："+record+"  消息总量"+recordAll);
	}
	
	public View getContentView(){
		return this.contentView;
	}

	@Override
	public void onClick(View v) {
		
		// Clicks are told apart by view id, so only the two chat buttons act and any other id is
		// ignored.
		switch(v.getId()){
		case R.id.chat_word:
			if(this.listView!=null){
				// The adapter is set again on each press, and the list is brought to front so it
				// covers the history text.
				this.listView.setAdapter(this.adapter);
				this.listView.setVisibility(View.VISIBLE);
				this.listView.bringToFront();
			}
			this.contentText.setVisibility(View.INVISIBLE);
			break;
		case R.id.chat_record:
			this.listView.setVisibility(View.INVISIBLE);
			this.contentText.setVisibility(View.VISIBLE);
			if(this.recordAll !=null){
				String tmp = this.recordAll;
				// The converted text is written back into recordAll. Records appended later still
				// end in "|" and are turned into line breaks on the next press, for example
				// "a\nb\nc|" becomes "a\nb\nc\n".
				this.recordAll = tmp.replace("|", "\n");
				this.contentText.setText(this.recordAll);
				// A scrolling movement method lets a long history scroll inside the text view, and
				// freezing the text keeps it when view state is saved.
				this.contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
				this.contentText.setFreezesText(true);
			}
			break;
			default:
				break;
		}
	}
}
