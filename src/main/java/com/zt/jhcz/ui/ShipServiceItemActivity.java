/*
 * Shows one ship service: its name as the title, a banner of its images, a description and an
 * intro. onCreate sets the title from the serviceName extra, binds the views, then requests the
 * service by the activityId extra. The success callback parses the response and fills the banner
 * and both texts.
 */
package com.zt.jhcz.ui;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.zt.jhcz.R;
import com.zt.jhcz.model.ParseJSON;
import com.zt.jhcz.model.ShipServiceEntity;
import com.zt.publicmodule.core.net.NetApi;
import com.zt.publicmodule.core.net.NetResponseListener;
import com.zt.publicmodule.core.net.NetResponseResult;
import com.zt.publicmodule.core.widget.flashview.FlashViewAD;
import com.zt.wbus.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 游轮，邮轮服务项目显示页
 */
public class ShipServiceItemActivity extends BaseActivity{
    private TextView introduceTextView,introText;
    private Context mContext;
    private FlashViewAD flashViewAD;
    /**
     * Collects the banner URLs. It is not cleared, so a second response would add its images after
     * the first.
     */
    private List<String> imageUrls = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses BaseActivity's three-argument layout overload.
        setContentView(R.layout.activity_ship_service_item_layout,true,true);
        String serviceName=getIntent().getStringExtra("serviceName");
        if(serviceName!=null){
            setTitle(serviceName);
        }else{
            setTitle("");
        }
        initView();
        initData();
    }

    private void initView(){
        mContext=this;
        flashViewAD = (FlashViewAD) findViewById(R.id.flash_view_AD);
        introduceTextView=(TextView)findViewById(R.id.ship_service_item_content_textView);
        introText=(TextView)findViewById(R.id.intro);

    }
    private void initData(){
        String activityId=getIntent().getStringExtra("activityId");
        // Without an activityId nothing is requested, and the page keeps its empty layout.
        if(activityId==null){
            return ;
        }
        NetApi.queryCruiseServiceInfo(this,new String[][]{{"activityId",""+activityId}},new NetResponseListener(this,false){

            @Override
            protected void onSuccess(NetResponseResult result) {
                JSONObject responseObject  = result.getDataJSONObject();
                try {
                    ShipServiceEntity shipServiceEntity=ParseJSON.parserCruiseSeiviceInfo(responseObject);
                    String[] imageUrlArray=shipServiceEntity.getImageList();
                    // A null image array throws here, and the catch below then skips both text
                    // updates.
                    for(int i=0;i<imageUrlArray.length;i++){
                        imageUrls.add(imageUrlArray[i]);
                    }
                    flashViewAD.setImageUris(imageUrls);
                    // Two leading tabs indent the description's first line.
                    introduceTextView.setText("\t\t"+shipServiceEntity.getDes());
                    introText.setText(shipServiceEntity.getIntroduce());
                } catch (Exception e) {
                    // Parse errors are only logged, leaving any views not yet set unchanged.
                    e.printStackTrace();
                }
            }
            @Override
            protected void onFailure(Throwable t, String errorMsg) {
                super.onFailure(t, errorMsg);
                // A null or empty error message produces no toast.
                if(errorMsg != null && !errorMsg.equals("")){
                    Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }
}
