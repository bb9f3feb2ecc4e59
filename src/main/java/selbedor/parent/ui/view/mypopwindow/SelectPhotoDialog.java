/*
 * A bottom-anchored, full-screen PopupWindow sheet for choosing a photo from the camera or the
 * album, built through the nested Builder. The Builder inflates pw_select_headimg, fills a Holder,
 * and then creates the SelectPhotoDialog, which shares that Holder so show can slide in the button
 * panel. Each button setter replaces the click handler of one button. Each such click runs the
 * caller's callback first and then dismisses the popup.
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
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.obdadex.selbedor.parent.R;

import selbedor.parent.utils.ViewHolder;

public class SelectPhotoDialog extends MyPWBaseDialog {

	private PopupWindow popupWindow;
	private View parentView;
	private Context context;
	/**
	 * The same Holder the Builder filled, used by show to reach the panel it animates.
	 */
	private Builder.Holder holder;

	private SelectPhotoDialog(PopupWindow p,View v,Builder.Holder h,Context context){
		popupWindow = p;
		parentView = v;
		holder = h;
		this.context = context;
	}

	@Override
	public void show() {
		// The slide-in animation starts on the panel just before the popup appears at the bottom
		// of the screen.
		holder.llParent.startAnimation(AnimationUtils.loadAnimation(context , R.anim.activity_translate_in));
		popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
	}

	public static class Builder extends SelectPhotoAbstract {

		private SelectPhotoDialog selectPhotoDialog;
		private Context mContext;
		private LayoutInflater inflater;
		private View convertView;
		PopupWindow popupWindow;
		private View mParentView;
		private Holder holder;

		public Builder(Context context){
			mContext = context;
			inflater = LayoutInflater.from(mContext);
			// Inflated only to serve as the anchor for showAtLocation.
			mParentView = inflater.inflate(R.layout.aty_menus, null);
			convertView = inflater.inflate(R.layout.pw_select_headimg, null);
			// Full-screen popup, so the content view receives touches anywhere on the screen.
			popupWindow = new PopupWindow(convertView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			initViewID();
		}

		private void initViewID() {
			holder = new Holder();
			holder.btAlbum = (Button) ViewHolder.get(convertView, R.id.item_popupwindows_Photo);
			holder.btCamera = (Button) ViewHolder.get(convertView, R.id.item_popupwindows_camera);
			holder.btCancle = (Button) ViewHolder.get(convertView, R.id.item_popupwindows_cancel);
			holder.llParent = (LinearLayout) ViewHolder.get(convertView, R.id.ll_popup);
			
			// Created here, after the holder is filled, because the dialog needs it; create
			// returns this one instance.
			selectPhotoDialog = new SelectPhotoDialog(popupWindow, mParentView,holder,mContext);
			
			initListener();
		}

		private void initListener() {
			// This default lets the cancel button dismiss even if setCancleButton is never called.
			holder.btCancle.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.setFocusable(false);
					popupWindow.dismiss();
				}
			});
		}

		@Override
		public SelectPhotoAbstract setCancleButton(String cancle,
				final onClickCancle listener) {
			holder.btCancle.setVisibility(View.VISIBLE);
			holder.btCancle.setText(cancle);
			// Replaces the default dismiss handler, so with a null listener a cancel click no
			// longer closes the sheet.
			holder.btCancle.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (listener != null) {
						// Unlike MyPWDialog, the callback runs before the popup is dismissed.
						listener.onCancle(v);
						popupWindow.setFocusable(false);
						popupWindow.dismiss();
					}
				}
			});
			popupWindow.update();
			return this;
		}

		@Override
		public SelectPhotoAbstract setSystemCameraButton(String camera,
				final onClickSelectBySystemCamera listener) {
			holder.btCamera.setVisibility(View.VISIBLE);
			holder.btCamera.setText(camera);
			holder.btCamera.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (listener != null) {
						// Runs while the sheet is still showing; dismiss follows.
						listener.onClickBySystemCamera(v);
						popupWindow.setFocusable(false);
						popupWindow.dismiss();
					}
				}
			});
			popupWindow.update();
			return this;
		}

		@Override
		public SelectPhotoAbstract setAlbumButton(String album,
				final onClickSelectByAlbum listener) {
			holder.btAlbum.setVisibility(View.VISIBLE);
			holder.btAlbum.setText(album);
			holder.btAlbum.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (listener != null) {
						// Same order as the camera button: callback first, then dismiss.
						listener.onClickByAlbum(v);
						popupWindow.setFocusable(false);
						popupWindow.dismiss();
					}
				}
			});
			popupWindow.update();
			return this;
		}

		@Override
		public SelectPhotoAbstract isAbleClickOutAreaDismiss(boolean isAble) {
			popupWindow.setOutsideTouchable(isAble);
			if (isAble) {
				// A touch not taken by a button reaches this listener, dismisses the sheet and is
				// consumed.
				popupWindow.getContentView().setOnTouchListener(new OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						popupWindow.setFocusable(false);
						popupWindow.dismiss();
						return true;
					}
				});
			}
			// update applies the touchable change to a popup that is already showing.
			popupWindow.update();
			return this;
		}

		@Override
		public MyPWBaseDialog create() {
			// Returns the instance made in initViewID.
			return selectPhotoDialog;
		}

		/**
		 * Protected so the outer dialog can hold a reference of this type.
		 */
		protected class Holder{
			Button btCancle;
			Button btCamera;
			Button btAlbum;
			LinearLayout llParent;
		}

	}
}
