/*
 * A builder fills and toggles a title bar inside an Activity. Call setXKPTitleType first, because
 * setTitleValue and the show and hide methods branch on the stored type. Call setTitleValue before
 * showTitle or hideTitle, because it stores the Activity they use. Only TITLE_1 is handled: with
 * TITLE_2, setTitleValue sets no text and show or hide find no view and do nothing.
 */
package selbedor.parent.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obdadex.selbedor.parent.R;

@Deprecated
public class TitleXKParentConfig {
    private TitleXKParentConfig() {
    }

    public static final int TITLE_1=0;
    public static final int TITLE_2=1;

    public static class Builder{
        private int TitleType=TITLE_1;
        private Activity activity;
        private Context context;
        public Builder(){
        }

        public Builder setXKPTitleType(int titleType){
            TitleType=titleType;
            return this;
        }
        public Builder setTitleValue(Context context,Activity activity,String[] values,int[] id,Object[] obj){
            this.activity=activity;
            this.context=context;
            switch (TitleType){
                case TITLE_1:
                    setTitle_1(values,id,obj);
                    break;
            }
            return this;
        }

        public void showTitle(){
            View view=null;
            switch (TitleType){
                case TITLE_1:
                    // The bar is taken to be the parent of the title_ll_back view, so showing or
                    // hiding it affects that whole parent.
                    view=(View)activity.findViewById(R.id.title_ll_back).getParent();
                    break;
            }
            if(view!=null){
                view.setVisibility(View.VISIBLE);
            }
        }

        public void hideTitle(){
            View view=null;
            switch (TitleType){
                case TITLE_1:
                    view=(View)activity.findViewById(R.id.title_ll_back).getParent();
                    break;
            }
            if(view!=null){
                // GONE also removes the bar from layout, so the content below moves up into its
                // space.
                view.setVisibility(View.GONE);
            }
        }
        /**
         * The three arrays are read together by index, with id setting the length, so values and
         * obj need at least as many entries. obj serves only as a type tag, and Button is tested
         * before TextView because Button extends TextView. Entries of any other type are skipped.
         */
        private void setTitle_1(String[] values,int[] id,Object[] obj){
            // The inflated view is neither attached nor kept; the texts go to views already in the
            // activity.
            LayoutInflater.from(context).inflate(R.layout.titlebar_style_1,null);
            for(int i=0;i<id.length;i++){
                if(obj[i] instanceof Button){
                    ((Button) activity.findViewById(id[i])).setText(values[i]);
                }else if(obj[i] instanceof TextView){
                    ((TextView)activity.findViewById(id[i])).setText(values[i]);
                }
                // Writes to standard output whether each tag is a Button.
                System.out.println((obj[i] instanceof Button) + "----i");
            }
        }
    }

}
