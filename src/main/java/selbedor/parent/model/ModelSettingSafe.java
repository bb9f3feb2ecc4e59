/*
 * Holds two settings, isPrivacyProtect and isWifiCheckUpdate, plus an id as one row of
 * xk_settingSafe. Each is a String column with no non-null rule, filled by the three-argument
 * constructor or by the setters.
 */
package selbedor.parent.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 应用设置中的隐私保护设置bean
 * 
 * */
@Table(name = "xk_settingSafe")
public class ModelSettingSafe {

	@Column(column = "id")
	private String id;
	
	@Column(column = "isPrivacyProtect")
	private String isPrivacyProtect;
	
	@Column(column = "isWifiCheckUpdate")
	private String isWifiCheckUpdate;

	/**
	 * Arguments are id, isPrivacyProtect and isWifiCheckUpdate in that order. The flags are stored
	 * as given and are not converted to booleans.
	 */
	public ModelSettingSafe(String id, String isPrivacyProtect,String isWifiCheckUpdate) {
		super();
		this.id = id;
		this.isPrivacyProtect = isPrivacyProtect;
		this.isWifiCheckUpdate = isWifiCheckUpdate;
	}
	
	public String getIsWifiCheckUpdate() {
		return isWifiCheckUpdate;
	}

	public void setIsWifiCheckUpdate(String isWifiCheckUpdate) {
		this.isWifiCheckUpdate = isWifiCheckUpdate;
	}

	public ModelSettingSafe() {
		super();
	}

	public String getId() {
		return id;
	}

	public String getIsPrivacyProtect() {
		return isPrivacyProtect;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIsPrivacyProtect(String isPrivacyProtect) {
		this.isPrivacyProtect = isPrivacyProtect;
	}
	
}
