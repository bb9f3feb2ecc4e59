package selbedor.parent.activity.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obdadex.selbedor.parent.Config;
import com.obdadex.selbedor.parent.ParentApplication;
import com.obdadex.selbedor.parent.R;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

import selbedor.parent.activity.MessageDetailActivity;
import selbedor.parent.base.BaseActivity;
import selbedor.parent.data.DataMessages;
import selbedor.parent.model.ModelMessage2;
import selbedor.parent.ui.adapter.MessageAdapter2;
import selbedor.parent.ui.view.popwindow2.JkbPopWindow;
import selbedor.parent.ui.view.popwindow2.JkbPwListener;

/**
 * Message list backed by the database rows for the current user_id. Reads and deletes are written
 * to the database, the cached unread count is adjusted, and the change is announced over EventBus.
 */
@ContentView(R.layout.aty_mymessage)
public class MyMessageActivity2 extends BaseActivity
{
	/**
	 * Uses the same tag string as MyMessageActivity, so both classes log under one tag.
	 */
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
	private MessageAdapter2 messageAdapter;
	private boolean isEditState = false;// ----false时为普通状态；ture为编辑状态
	private Context context;
	private LayoutInflater inflater;
	private DbUtils dbUtils;
	private List<DataMessages> listMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		// Registered once here and unregistered in onDestroy; the two calls must stay paired.
		EventBus.getDefault().register(this);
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
		xListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
		{
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
			{
				if (!isEditState)
				{
					setEditStateChanged();
				}
				// Consuming the long press means no item click follows. A long press only enters
				// edit mode and selects nothing.
				return true;
			}
		});
	}

	/**
	 * 根据状态跳转不同页面
	 * 
	 * @param position
	 */
	protected void TurnToNextActivity(int position)
	{
		DataMessages dataMessages = listMessage.get(position);
		// An entry with no data or no model is dropped from the list instead of opened.
		if (dataMessages == null)
		{
			listMessage.remove(position);
		}
		else
		{
			ModelMessage2 modelMessage2 = dataMessages.getModelMessage2();
			if (modelMessage2 == null)
			{
				listMessage.remove(position);
			}
			else
			{
				boolean unread = isUnread(position);
				modelMessage2.setReadStatus("1");// 设置已读状态
				listMessage.get(position).setModelMessage2(modelMessage2);

				// The database write runs first. If it throws, the count update, the refresh and
				// the event are all skipped, but the navigation below still runs. When all steps
				// succeed, the update event is posted three times: by the database write, by the
				// count update (only for a message that was unread) and here.
				try
				{
					// 异常捕获
					updateReadStatusByDB(position);// 如果有数据话，修改DB状态
					if (unread) updateCacheMessageNums(position);// 更新缓存数目
					updateAdapter();
					sendEBMsgToFoundFragment();// 更新消息为已读
				}
				catch (DbException e)
				{
					e.printStackTrace();
				}

				String contentType = modelMessage2.getContent_type();
				// content_type must not be null, because a switch on a null String throws
				// NullPointerException. Unknown types open nothing, but the message is still
				// marked read.
				switch (contentType)
				{
					case "order_cancel":
						// 订单取消
						orderCancle(dataMessages);
						break;
					case "appraise":// 评价
						appraise(modelMessage2);
						break;
					case "pay_finish":// 付款完成
						payFinish(dataMessages);
						break;
					default:
						break;
				}
			}
		}
	}

	/**
	 * 付款完成
	 */
	private void payFinish(DataMessages dataMessages)
	{
		ModelMessage2 modelMessage2 = dataMessages.getModelMessage2();
		Intent intent = new Intent(context, MessageDetailActivity.class);
		Bundle bundle = new Bundle();
		// putSerializable requires ModelMessage2 to be Serializable. The detail screen gets the
		// message under this key.
		bundle.putSerializable("bundle.key.model.message_2", modelMessage2);// 传递数据
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * 订单取消
	 * 
	 * @param dataMessages
	 */
	private void orderCancle(DataMessages dataMessages)
	{
		ModelMessage2 modelMessage2 = dataMessages.getModelMessage2();
		Intent intent = new Intent(context, MessageDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("bundle.key.model.message_2", modelMessage2);// 传递数据
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * 评价
	 */
	private void appraise(ModelMessage2 modelMessage2)
	{
		Intent intent = new Intent(context, MessageDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("bundle.key.model.message_2", modelMessage2);// 传递数据
		intent.putExtras(bundle);
		startActivity(intent);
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
		listMessage = new ArrayList<>();
		messageAdapter = new MessageAdapter2(context, listMessage);
		xListView.setAdapter(messageAdapter);
		// Called before and after the load. The second call switches from the empty text to the
		// list once rows have been added.
		updateAdapter();

		initDataMessageByDB();// 初始化运行数据

		updateAdapter();// 更新页面
	}

	/**
	 * 运行时，从数据库获取数据
	 */
	private void initDataMessageByDB()
	{
		try
		{
			// Runs synchronously. A null or empty result leaves the list empty, and each row is
			// wrapped as an unselected DataMessages.
			List<ModelMessage2> listMessage2s = dbUtils.findAll(Selector.from(ModelMessage2.class).where("user_id", "=", userMessageSingleton.user_id));
			if (listMessage2s == null || listMessage2s.size() == 0)
			{

			}
			else
			{
				for (int i = 0; i < listMessage2s.size(); i++)
				{
					ModelMessage2 modelMessage2 = listMessage2s.get(i);
					DataMessages messages = new DataMessages();// 数据转换
					messages.setSelected(false);
					messages.setModelMessage2(modelMessage2);

					listMessage.add(messages);
				}
			}
		}
		catch (DbException e)
		{
			e.printStackTrace();
			showShortToast("消息读取失败！");
		}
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

	/**
	 * 设置编辑按钮点击事件
	 */
	@SuppressWarnings("deprecation")
	private void setEditStateChanged()
	{
		if (isEditState)
		{
			ll_edit.startAnimation(AnimationUtils.loadAnimation(context, R.anim.activity_translate_out));
			titleEdit.setText(R.string.Edit);
			ll_edit.setVisibility(View.GONE);
			isEditState = false;
			setAllListDataState(false);// 设置选中状态为false
		}
		else
		{
			titleEdit.setText(R.string.Cancle);// 设置取消
			ll_edit.setVisibility(View.VISIBLE);
			ll_edit.startAnimation(AnimationUtils.loadAnimation(context, R.anim.activity_translate_in));
			isEditState = true;
		}
		messageAdapter.editItem = isEditState;
		messageAdapter.notifyDataSetChanged();
	}

	/**
	 * 回顾选择的item
	 * 
	 * @param view
	 */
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
				clickDeleteSelectedItems();
				break;
			case R.id.edit_marktoreaded:// 标记为已读
				setStateToReaded();
				break;
			default:
				break;
		}
	}

	private void clickDeleteSelectedItems()
	{
		// Only the right button deletes. The close and left buttons have empty handlers, and
		// clicks outside the popup do not dismiss it.
		new JkbPopWindow.Builder(context).setConvertView(R.layout.pw_mypw_dialog).setParentView(R.layout.aty_my_children).setViewText(R.id.pw_title_name, "删除消息")
				.setViewText(R.id.pmd_leftbt, "取消").setViewText(R.id.pmd_rightbt, "确认").setViewText(R.id.pmd_message, "是否删除选中的消息？").isAbleClickOutAreaDismiss(false)
				.setViewOnClickListener(R.id.pw_cu_close, new JkbPwListener.onViewClickListener()
				{
					@Override
					public void onClick(View view)
					{

					}
				}).setViewOnClickListener(R.id.pmd_leftbt, new JkbPwListener.onViewClickListener()
				{
					@Override
					public void onClick(View view)
					{

					}
				}).setViewOnClickListener(R.id.pmd_rightbt, new JkbPwListener.onViewClickListener()
				{
					@Override
					public void onClick(View view)
					{
						deleteSelectedItem();
					}
				}).create().show();
	}

	/**
	 * 设置选择栏目为已读消息
	 */
	private void setStateToReaded()
	{
		for (int i = 0; i < listMessage.size(); i++)
		{
			if (listMessage.get(i).getIsSelected())
			{
				try
				{
					boolean unread = isUnread(i);
					// 数据库更新已读状态；
					updateReadStatusByDB(i);
					listMessage.get(i).setReadState(true);
					Log.i(TAG, "更改数据库消息状态成功！");
					if (unread) updateCacheMessageNums(i);// 更新当前数据
				}
				catch (DbException e)
				{
					e.printStackTrace();
					Log.i(TAG, "更改数据库消息状态失败！");
				}
			}
		}
		updateAdapter();
	}

	/**
	 * 更新为已读状态
	 * 
	 * @throws DbException
	 */
	private void updateReadStatusByDB(int position) throws DbException
	{
		DataMessages dataMessages = listMessage.get(position);
		// A null entry or a null model makes this a no-op with no database access.
		if (dataMessages == null)
		{

		}
		else
		{
			ModelMessage2 modelMessage2 = dataMessages.getModelMessage2();
			if (modelMessage2 == null)
			{
			}
			else
			{
				modelMessage2.setReadStatus("1");// 设置为已读状态
				listMessage.get(position).setModelMessage2(modelMessage2);// 更新本地数据
				dbUtils.saveOrUpdate(modelMessage2);// 更新数据库状态为已读

				// 更新首页消息数量
				sendEBMsgToFoundFragment();
			}
		}
	}

	/**
	 * eventBus更新消息状态
	 */
	private void sendEBMsgToFoundFragment()
	{
		// Subscribers only receive this if they listen on exactly this tag string.
		EventBus.getDefault().post(true, "eventBus.tag.update.message");
	}

	/**
	 * 删除选择项目
	 */
	private void deleteSelectedItem()
	{
		for (int i = 0; i < listMessage.size(); i++)
		{
			if (listMessage.get(i).getIsSelected())
			{
				try
				{
					// 数据库删除
					deleteMessageByDB(i);
					if (isUnread(i)) updateCacheMessageNums(i);// 更新持久内存变量
					Log.i(TAG, "删除数据库数据成功！");
					listMessage.remove(listMessage.get(i));
					i--;
				}
				catch (DbException e)
				{
					e.printStackTrace();
					Log.e(TAG, "删除数据库数据失败！");
					showShortToast("消息删除失败！");
				}
			}
		}
		updateAdapter();// 更新页面
	}

	/** Whether the message at position is still unread: only those count in the cached number. */
	private boolean isUnread(int position)
	{
		ModelMessage2 modelMessage2 = listMessage.get(position).getModelMessage2();
		return modelMessage2 != null && !"1".equals(modelMessage2.getReadStatus());
	}

	/**
	 * 当数据改变时，更新缓存变量
	 * 
	 * @param position
	 */
	private void updateCacheMessageNums(int position)
	{
		DataMessages dataMessages = listMessage.get(position);
		if (dataMessages == null)
		{

		}
		else
		{
			ModelMessage2 modelMessage2 = dataMessages.getModelMessage2();
			if (modelMessage2 == null)
			{

			}
			else
			{
				String cacheMsg = Config.getCacheStringMessage(context, "cache.message.nums");// 获取持久化存储数据
				// The cached value must be a decimal integer string; anything else throws
				// NumberFormatException, which is not caught here. The count never goes below
				// zero: "3" becomes "2", and "0" stays "0".
				int nums = Integer.valueOf(cacheMsg);
				nums--;
				if (nums >= 0)
				{
					Config.cacheStringMessage(context, nums + "", "cache.message.nums");// 更新持久化数据
				}
				else
				{
					Config.cacheStringMessage(context, 0 + "", "cache.message.nums");// 更新持久化数据
				}
				sendEBMsgToFoundFragment();
			}
		}
	}

	/**
	 * 删除数据库数据
	 * 
	 * @throws DbException
	 */
	private void deleteMessageByDB(int position) throws DbException
	{

		DataMessages dataMessages = listMessage.get(position);
		if (dataMessages == null)
		{

		}
		else
		{
			ModelMessage2 modelMessage2 = dataMessages.getModelMessage2();
			if (modelMessage2 == null)
			{

			}
			else
			{
				dbUtils.delete(modelMessage2);
			}
		}
	}

	/**
	 * Same toggle as in MyMessageActivity. If every item is selected, select-all clears them;
	 * otherwise all items are set to state.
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
		Log.d(TAG, "我即将更新数据，此时的消息有：" + listMessage.size());
		messageAdapter.listMessage = listMessage;
		messageAdapter.notifyDataSetChanged();
	}

	// ====================================点击实现监听回退键====================================
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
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

	// ====================================页面销毁事件====================================
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Pairs with the register call in onCreate.
		EventBus.getDefault().unregister(this);// eventBus销毁事件
	}

}
