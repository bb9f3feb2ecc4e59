/*
 * Reads the reply to a child delete request; no model is parsed, and success and error replies
 * alike only set msg and data for the BaseNetDao getters.
 */
package selbedor.parent.net.dao;

import selbedor.parent.utils.JsonUtils;

/**
 * deleteChildren
 */
public class ChildrenDeleteDao extends BaseNetDao {

	public ChildrenDeleteDao(String value) {
		super(value);
	}

	@Override
	protected void handleData() {
		
	}

	@Override
	protected void handleSuccessData() {
		msg = JsonUtils.StringNullValue(value, "msg");
		data = JsonUtils.StringNullValue(value, "data");
	}

	@Override
	protected void handleErrorData() {
		msg = JsonUtils.StringNullValue(value, "msg");
		data = JsonUtils.StringNullValue(value, "data");
	}

}
