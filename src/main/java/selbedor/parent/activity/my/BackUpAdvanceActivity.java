/*
 * A feedback entry screen: the user types into one text box whose length is held to
 * MAX_LENGTH_INPUT characters, while a counter shows how many characters remain; the back button
 * closes the screen.
 */
package selbedor.parent.activity.my;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obdadex.selbedor.parent.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import selbedor.parent.base.BaseActivity;

@Deprecated
@ContentView(R.layout.aty_backupadvance)
public class BackUpAdvanceActivity extends BaseActivity {

	private static final String TAG = "BackUpAdvanceActivity";
        
	@ViewInject(R.id.title_tv_name)
	private TextView titleName;
	@ViewInject(R.id.title_tv_setorcalcle)
	private TextView titleRight;
	
	@ViewInject(R.id.ab_et_advance)
	private EditText etAdvance;
	@ViewInject(R.id.ab_tv_numinput)
	private TextView tvNumInput;
	
	private Context context;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Binds the @ViewInject fields and @OnClick handler; it must run before init(), which
		// writes to those views.
		ViewUtils.inject(this);
		init();
	}
	
	
	@Override
	public void init() {
		super.init();
		context = this;
		initTitle();
		initData();
	}

	
	@Override
	public void initTitle() {
		super.initTitle();
		titleName.setText("提交建议");
		titleRight.setVisibility(View.GONE);
	}

	
	
	@Override
	public void initData() {
		super.initData();
		initUI();
	}

	/**
	 * One limit drives both the remaining-characters counter and the trimming in afterTextChanged.
	 */
	private static final int MAX_LENGTH_INPUT = 400;

	/**
	 * 实现文本计数
	 */
	private void initUI() {
		tvNumInput.setText(String.valueOf(MAX_LENGTH_INPUT));
		etAdvance.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Uses the whole field length, not count, so the counter stays right for pastes
				// and deletions anywhere in the text.
				int nSelLength = etAdvance.getText().toString().length();
				tvNumInput.setText(String.valueOf(MAX_LENGTH_INPUT - nSelLength));
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				int nSelStart = etAdvance.getSelectionStart();
				int nSelEnd = etAdvance.getSelectionEnd();
				boolean nOverMaxLength = false;
				// Example: with the cursor at 150 after a paste brings the length to 405, the five
				// characters before the cursor (145 to 150) are removed, so the newest input is
				// dropped and the length is back to 400.
				if (s.length() > MAX_LENGTH_INPUT) {
					nOverMaxLength = true;
				}

				if (nOverMaxLength) {
					// Editing s here re-enters this watcher, so onTextChanged runs again and the
					// counter ends at 0 instead of a negative number.
					s.delete(nSelEnd - (s.length() - MAX_LENGTH_INPUT), nSelEnd);
					etAdvance.setTextKeepState(s);
				}
			}
		});
	}

	@OnClick({ R.id.title_ll_back})
	private void clickTitleItems(View view) {
		switch (view.getId()) {
		case R.id.title_ll_back:
			finish();
			break;
		default:
			break;
		}
	}


}
