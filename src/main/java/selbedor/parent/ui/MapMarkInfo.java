/*
 * Holds the data for one teacher's map pin: coordinates, head image URL, name, distance, rating,
 * classes and order count, plus a ready-built info-window View. An instance is constructed with a
 * Context, then addInfo stores the fields and inflates and fills the popup layout, which
 * getInfoWindow returns afterwards. The setters change only the stored fields and do not refresh a
 * window that has already been built.
 */
package selbedor.parent.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdadex.selbedor.parent.R;
import com.squareup.picasso.Picasso;

import java.io.Serializable;

/**
 * mark的配置文件
 */
public class MapMarkInfo implements Serializable {
	private static final long serialVersionUID = -758459502806858414L;
	private Context context;
    private View infoWindow;
	private double latitude;// 纬度
	private double longitude;// 经度
	private String imgUrl;// 头像的链接
	private String name;// 老师姓名
	private String distance;// 距离
	private double zan;// 评价
    private String[] classes;
    private int orderNum;

    /**
     * classes must be non-null because its length is read. The other values are written into the
     * views as given.
     */
    public void addInfo(double latitude, double longitude, String imgUrl, String name, String distance,double zan,String[] classes,int orderNum){
        this.latitude = latitude;
        this.longitude = longitude;
        this.imgUrl = imgUrl;
        this.name = name;
        this.distance = distance;
        this.zan=zan;
        this.classes = classes;
        this.orderNum = orderNum;

        // This local view is stored in the field by setInfoWindow at the end. Until addInfo runs,
        // getInfoWindow returns null.
        View infoWindow= LayoutInflater.from(context).inflate(R.layout.baidumap_popwin_people,null);
        viewHolder holder=new viewHolder();
        holder.iv_head= (ImageView) infoWindow.findViewById(R.id.iv_head);
        holder.tv_classes= (TextView) infoWindow.findViewById(R.id.tv_class);
        holder.tv_name= (TextView) infoWindow.findViewById(R.id.tv_name);
        holder.tv_ordernum= (TextView) infoWindow.findViewById(R.id.tv_ordernum);
        holder.tv_name.setText(getName());
        holder.tv_pj= (TextView) infoWindow.findViewById(R.id.tv_pj);
        // The rating is shown as the text of a double, so 4 appears as "4.0".
        holder.tv_pj.setText(String.valueOf(getZan()));
        holder.tv_ordernum.setText(String.valueOf(getOrderNum()));

        // The head image loads asynchronously; with no URL, or on failure, the default head
        // drawable is shown.
        if (imgUrl != null && !imgUrl.isEmpty()) {
            Picasso.with(context)
                    .load(imgUrl)
                    .error(R.drawable.head)
                    .into(holder.iv_head);
        }
        // Five star views are looked up in order from the layout's star ids.
        holder.iv_stars=new ImageView[5];
        holder.iv_stars[0]= (ImageView) infoWindow.findViewById(R.id.iv_star_1);
        holder.iv_stars[1]= (ImageView) infoWindow.findViewById(R.id.iv_star_2);
        holder.iv_stars[2]= (ImageView) infoWindow.findViewById(R.id.iv_star_3);
        holder.iv_stars[3]= (ImageView) infoWindow.findViewById(R.id.iv_star_4);
        holder.iv_stars[4]= (ImageView) infoWindow.findViewById(R.id.iv_star_5);
        // 显示的星星数不超过星星控件数
        for (int i=Math.min((int) getZan(), holder.iv_stars.length)-1;i>=0;i--){
            holder.iv_stars[i].setVisibility(View.VISIBLE);
        }

        // Joins the class names with " | ", so {"Piano","Art"} becomes "Piano | Art". An empty
        // array gives an empty string.
        String strClasses="";
        for(int i=0;i<classes.length;i++){
            strClasses+=classes[i];
            if(i!=classes.length-1){
                strClasses+=" | ";
            }
        }
        holder.tv_classes.setText(strClasses);
        setInfoWindow(infoWindow);
    }

    public MapMarkInfo(Context context) {
        this.context=context;
    }

	/**
	 * @return 纬度
	 */
	public double getLatitude() {
		return latitude;
	}

	/**
	 * @param latitude 纬度
	 */
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	/**
	 * @return 经度
	 */
	public double getLongitude() {
		return longitude;
	}

	/**
	 * @param longitude 经度
	 */
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	/**
	 * @return 头像的链接
	 */
	public String getImgUrl() {
		return this.imgUrl;
	}

	/**
	 * @param head 头像的链接
	 */
	public void setImgUrl(String head) {
		this.imgUrl = head;
	}

	/**
	 * @return 老师姓名
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * @param name 老师姓名
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return 距离
	 */
	public String getDistance() {
		return this.distance;
	}

	/**
	 * @param distance 距离
	 */
	public void setDistance(String distance) {
		this.distance = distance;
	}


	public double getZan() {
		return this.zan;
	}


	public void setZan(double zan) {
		this.zan = zan;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

    public View getInfoWindow() {
        return infoWindow;
    }

    public void setInfoWindow(View infoWindow) {
        this.infoWindow = infoWindow;
    }

    /**
     * Holds the info window's child views. It is used only inside addInfo and is not kept
     * afterwards.
     */
    private class viewHolder{
        private ImageView iv_head;
        private TextView tv_classes;
        private TextView tv_name;
        private TextView tv_pj;
        private TextView tv_ordernum;
        private ImageView[] iv_stars;
    }

    public String[] getClasses() {
        return classes;
    }

    public void setClasses(String[] classes) {
        this.classes = classes;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }
}
