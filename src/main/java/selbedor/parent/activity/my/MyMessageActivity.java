package selbedor.parent.activity.my;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obdadex.selbedor.parent.ParentApplication;
import com.obdadex.selbedor.parent.R;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import selbedor.parent.base.BaseActivity;
import selbedor.parent.data.DataMessages;
import selbedor.parent.ui.adapter.MessageAdapter;

/**
 * Message list screen with an edit mode for multi-select. The layout comes from the class
 * annotation, and ViewUtils.inject fills the annotated view fields.
 */
@ContentView(R.layout.aty_mymessage)
@Deprecated
public class MyMessageActivity extends BaseActivity
{
	private static final String TAG = "MyMessageActivity";
	@ViewInject(R.id.xlv_value)
	private ListView xListView;
	@ViewInject(R.id.ll_edit)
	private LinearLayout ll_edit;
	@ViewInject(R.id.no_value)
	private TextView none;
	@ViewInject(R.id.title_tv_name)
	private TextView titleName;
	@ViewInject(R.id.title_tv_setorcalcle)
	private TextView titleEdit;
	private MessageAdapter messageAdapter;
	private boolean isEditState = false;// ----false时为普通状态；ture为编辑状态
	private Context context;
	private LayoutInflater inflater;
	private DbUtils dbUtils;
	private List<DataMessages> listMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Injection must run before init(), because init() and the methods it calls use xListView,
		// titleName and the other injected views.
		ViewUtils.inject(this);
		init();
	}

	public void init()
	{
		super.init();
		context = this;
		inflater = LayoutInflater.from(context);
		setTransParentStatusLine((Activity) context);
		initTitle();
		initData();
		initListener();
	}

	@Override
	public void initListener()
	{
		super.initListener();
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				if (isEditState)
				{
					DataMessages dataMessages = listMessage.get(position);
					if (dataMessages.getIsSelected())
					{
						dataMessages.setSelected(false);
					}
					else
					{
						dataMessages.setSelected(true);
					}
					listMessage.set(position, dataMessages);
					messageAdapter.listMessage = listMessage;
					messageAdapter.notifyDataSetChanged();
				}
				else
				{
					TurnToNextActivity(position);
				}
			}
		});
		// Returning false leaves the long press unconsumed, so the list may also deliver an item
		// click on release. That click then toggles this item, since edit state is already on.
		xListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
		{

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
			{
				if (!isEditState)
				{
					setEditStateChanged();
				}
				return false;
			}
		});
	}

	protected void TurnToNextActivity(int position)
	{
		DataMessages data = listMessage.get(position);
	}

	@Override
	public void initTitle()
	{
		super.initTitle();
		titleName.setText(R.string.MyMessage);
	}

	@Override
	public void initData()
	{
		super.initData();
		dbUtils = ParentApplication.getDbUtils();
		// The adapter gets the same list instance. With the list still empty, updateAdapter shows
		// the "none" text and hides the list.
		listMessage = new ArrayList<>();
		messageAdapter = new MessageAdapter(context, listMessage);
		xListView.setAdapter(messageAdapter);
		updateAdapter();
	}

	@OnClick(
	{R.id.title_ll_back, R.id.title_tv_setorcalcle })
	private void clickTitleItems(View view)
	{
		switch (view.getId())
		{
			case R.id.title_ll_back:
				finish();
				break;
			case R.id.title_tv_setorcalcle:
				setEditStateChanged();
				break;
			default:
				break;
		}
	}

	@SuppressWarnings("deprecation")
	private void setEditStateChanged()
	{
		// Leaving edit mode always ends with every item unselected. setAllListDataState(false)
		// clears all items on either of its paths.
		if (isEditState)
		{
			ll_edit.startAnimation(AnimationUtils.loadAnimation(context, R.anim.activity_translate_out));
			titleEdit.setText(R.string.Edit);
			ll_edit.setVisibility(View.GONE);
			isEditState = false;
			setAllListDataState(false);
		}
		else
		{
			titleEdit.setText(R.string.Cancle);
			// The bar is made visible before the slide-in starts, so the animation plays on a
			// drawn view.
			ll_edit.setVisibility(View.VISIBLE);
			ll_edit.startAnimation(AnimationUtils.loadAnimation(context, R.anim.activity_translate_in));
			isEditState = true;
		}
		// Set only after isEditState has its new value, so the rows redraw in the mode just
		// entered.
		messageAdapter.editItem = isEditState;
		messageAdapter.notifyDataSetChanged();
	}

	@OnClick(
	{R.id.edit_selectall, R.id.edit_delete, R.id.edit_marktoreaded })
	private void clickEditSelectItems(View view)
	{
		switch (view.getId())
		{
			case R.id.edit_selectall:// 全选
				setAllListDataState(true);
				break;
			case R.id.edit_delete:// 删除所选
				deleteSelectedItem();
				break;
			case R.id.edit_marktoreaded:// 标记为已读
				setStateToReaded();
				break;
			default:
				break;
		}
	}

	// ===================================全选、删除、标记为已读方法=============================
	private void setStateToReaded()
	{
		for (int i = 0; i < listMessage.size(); i++)
		{
			if (listMessage.get(i).getIsSelected())
			{
				listMessage.get(i).setReadState(true);
			}
		}
		messageAdapter.listMessage = listMessage;
		messageAdapter.notifyDataSetChanged();
	}

	private void deleteSelectedItem()
	{
		for (int i = 0; i < listMessage.size(); i++)
		{
			if (listMessage.get(i).getIsSelected())
			{
				listMessage.remove(listMessage.get(i));
				// Removing shifts later items down one slot, so i is stepped back to recheck the
				// same index. Example: items 2 and 3 selected; removing 2 moves the old 3 into
				// slot 2, which is then checked again.
				i--;
			}
		}
		updateAdapter();
	}

	/**
	 * With state true this works as a toggle. If every item is already selected, all are cleared and
	 * the method returns; otherwise all are set to state. Example: 3 of 3 selected gives none
	 * selected, and 2 of 3 gives all 3. An empty list only triggers a refresh.
	 */
	private void setAllListDataState(boolean state)
	{
		for (int i = 0; i < listMessage.size(); i++)
		{
			if (listMessage.get(i).getIsSelected())
			{
			}
			else
			{
				break;
			}
			// Reached only when items 0..i are all selected.
			if (i == listMessage.size() - 1)
			{
				for (int j = 0; j < listMessage.size(); j++)
				{
					listMessage.get(j).setSelected(false);
				}
				messageAdapter.listMessage = listMessage;
				messageAdapter.notifyDataSetChanged();
				return;
			}
		}
		for (int i = 0; i < listMessage.size(); i++)
		{
			listMessage.get(i).setSelected(state);
		}
		messageAdapter.listMessage = listMessage;
		messageAdapter.notifyDataSetChanged();
	}

	private void updateAdapter()
	{
		if (listMessage != null && listMessage.size() > 0)
		{
			none.setVisibility(View.GONE);
			xListView.setVisibility(View.VISIBLE);
		}
		else
		{
			none.setVisibility(View.VISIBLE);
			xListView.setVisibility(View.GONE);
		}
		messageAdapter.listMessage = listMessage;
		messageAdapter.notifyDataSetChanged();
	}

	// ====================================点击实现监听回退键====================================
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// A repeat count of 0 keeps a held back key from acting again on auto-repeat. In edit
		// mode, back leaves edit mode instead of closing the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			if (isEditState)
			{
				setEditStateChanged();
			}
			else
			{
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
