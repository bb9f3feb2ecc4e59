/*
 * Parses a verification-code response, handling success and error the same way: both hooks store
 * only msg and data, and no other key is read.
 */
package selbedor.parent.net.dao;

import selbedor.parent.utils.JsonUtils;

/**
 * 描述：校验码
 */
public class VireCodeDao extends BaseNetDao {


    public VireCodeDao(String value) {
        super(value);
    }

    @Override
    protected void handleData() {

    }

    /**
     * Any further content a caller needs has to be read from data.
     */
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
