package selbedor.parent.activity.my;

import selbedor.parent.base.BaseActivity;

/**
 * 优惠券
 */
public class CouponActivity extends BaseActivity {

}
