/*
 * A full-screen PopupWindow message dialog with a title, a message, a close icon and optional left
 * and right buttons, built through the nested Builder. The Builder inflates the content, makes the
 * popup and the MyPWDialog together in its constructor, and each setter changes views on that one
 * popup. Closing, a button click or an outside touch calls setFocusable(false) and then dismiss.
 */
package selbedor.parent.ui.view.mypopwindow;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdadex.selbedor.parent.R;

import selbedor.parent.utils.ViewHolder;

public class MyPWDialog extends MyPWBaseDialog {

	private PopupWindow popupWindow;
	private View parentView;
	
	/**
	 * Private, so instances come only from Builder.
	 */
	private MyPWDialog(PopupWindow p,View v){
		popupWindow = p;
		parentView = v;
	}
	
	@Override
	public void show() {
			// Centred on the anchor view that the Builder inflated.
			popupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
	}

	public static class Builder extends MyPWClickBackUp {

		private MyPWDialog myPWDialog;
		private Context mContext;
		private LayoutInflater inflater;
		private View convertView;
		PopupWindow popupWindow;
		private View mParentView;
		private Holder holder;

		public Builder(Context context) {
			mContext = context;
			inflater = LayoutInflater.from(mContext);
			// Inflated only to serve as the anchor passed to showAtLocation; it is never shown
			// itself.
			mParentView = inflater.inflate(R.layout.aty_menus, null);
			convertView = inflater.inflate(R.layout.pw_mypw_dialog, null);
			// MATCH_PARENT in both directions, so the popup's content covers the whole window.
			popupWindow = new PopupWindow(convertView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			// Built before any setter runs, so create returns this same instance each time, and
			// setters called after create still change it.
			myPWDialog = new MyPWDialog(popupWindow, mParentView);
			initViewID();
		}

		private void initViewID() {
			holder = new Holder();
			holder.titleName = (TextView) ViewHolder.get(convertView, R.id.pw_title_name);
			holder.titleClose = (ImageView) ViewHolder.get(convertView, R.id.pw_cu_close);
			holder.message = (TextView) ViewHolder.get(convertView, R.id.pmd_message);
			holder.leftBt = (TextView) ViewHolder.get(convertView, R.id.pmd_leftbt);
			holder.rightBt = (TextView) ViewHolder.get(convertView, R.id.pmd_rightbt);
			// Both buttons stay hidden unless their setter is called, so a dialog without either
			// setter shows no buttons.
			holder.leftBt.setVisibility(View.GONE);
			holder.rightBt.setVisibility(View.GONE);

			initListener();
		}

		private void initListener() {
			holder.titleClose.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The close icon always dismisses, whatever buttons are set.
					popupWindow.setFocusable(false);
					popupWindow.dismiss();
				}
			});
		}

		@Override
		public MyPWClickBackUp setTitle(String title) {
			holder.titleName.setText(title);
			// update applies the change to a popup that is already showing.
			popupWindow.update();
			return this;
		}

		@Override
		public MyPWClickBackUp setMessage(String message) {
			holder.message.setText(message);
			popupWindow.update();
			return this;
		}

		@Override
		public MyPWClickBackUp setPostiveButton(String postive, final MyPWInterface.onClickPostive listener) {
			holder.rightBt.setText(postive);
			holder.rightBt.setVisibility(View.VISIBLE);
			holder.rightBt.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// With a null listener the button stays visible, but a click neither dismisses
					// the popup nor calls anything.
					if (listener != null) {
						popupWindow.setFocusable(false);
						popupWindow.dismiss();
						// The callback runs after the popup is dismissed.
						listener.onSure(v);
					}
				}
			});
			popupWindow.update();
			return this;
		}

		@Override
		public MyPWClickBackUp setNegativeButton(String negative, final MyPWInterface.onClickNegative listener) {
			holder.leftBt.setText(negative);
			holder.leftBt.setVisibility(View.VISIBLE);
			holder.leftBt.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (listener != null) {
						popupWindow.setFocusable(false);
						popupWindow.dismiss();
						listener.onCancle(v);
					}
				}
			});
			popupWindow.update();
			return this;
		}

		@Override
		public MyPWClickBackUp isAbleClickOutAreaDismiss(boolean isAble) {
			// When isAble is true, a touch that reaches the content view itself dismisses the
			// popup and is consumed by returning true. The content fills the screen, so this
			// includes touches on empty parts of the dialog.
			popupWindow.setOutsideTouchable(isAble);
			if (isAble) {
				popupWindow.getContentView().setOnTouchListener(new OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						popupWindow.setFocusable(false);
						popupWindow.dismiss();
						return true;
					}
				});
			}
			return this;
		}

		@Override
		public MyPWBaseDialog create() {
			// Returns the instance made in the constructor, not a new one.
			return myPWDialog;
		}

		public class Holder{
			TextView titleName;
			TextView message;
			TextView leftBt;
			TextView rightBt;
			ImageView titleClose;
		}
	}
}
