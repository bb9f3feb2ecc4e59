package selbedor.parent.fragment;

/**
 * 短信通知的设置，存于 ModelSettingNewStatus 的 type 为 "1" 的一行（应用通知见 NS_ApplicationFragment）
 */
public class NS_SMSFragment extends NS_ApplicationFragment {

	public NS_SMSFragment() {
		type = "1";
	}
}
