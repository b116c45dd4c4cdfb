/*
 * Builds a vertically paging ad banner from the app-wide ad result read through SharePrefUtil,
 * picks the ads for one placement type, and rotates them every five seconds. A constructor binds
 * the pager, close button and banner container and wires the close button. startAd then chooses an
 * ad list, either by a comma-separated stop name or line number or from a generic slot. It
 * inflates one page view per ad, reports each ad as shown, installs the adapter and starts the
 * timer. The Timer thread only posts messages, and the Handler advances the page on its own thread
 * using currentIndex, which the page listener keeps, and adNum, which startAd sets.
 */
package com.zt.publicmodule.core.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zt.publicmodule.R;
import com.zt.publicmodule.core.model.Ad;
import com.zt.publicmodule.core.model.AdLine;
import com.zt.publicmodule.core.model.AdNormal;
import com.zt.publicmodule.core.model.AdResult;
import com.zt.publicmodule.core.model.AdStop;
import com.zt.publicmodule.core.net.NetApi;
import com.zt.publicmodule.core.net.NetResponseListener;
import com.zt.publicmodule.core.net.NetResponseResult;
import com.zt.publicmodule.core.util.SharePrefUtil;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * View work runs on the thread that built the instance, through the Handler and the listeners. The
 * Timer thread only creates and sends messages.
 */
public class AdBannerManager {
    private RelativeLayout banner;
    private VerticalViewPager verticalViewPager;
    /**
     * Prebuilt page views in display order, filled by startAd. The field stays null until startAd
     * reaches a known ad type, and the adapter treats null as empty.
     */
    private ArrayList<View> listViews; //广告集合
    /**
     * Page last reported by onPageSelected. The handler steps from it, so a manual swipe also
     * moves where the rotation continues.
     */
    private int currentIndex = 0;
    /**
     * Page count reported by the adapter and the length of the rotation. It is set from the chosen
     * slot's own ad list size, before ids are matched against the global list, and stays 0 when
     * nothing is chosen.
     */
    private int adNum = 0;
    private double lat;
    private double lng;
    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    /**
     * 广告类型
     * 1.旅游banner广告
     * 2.线路页面底部banner广告
     * 3.停靠点底部广告
     */
    private String AdType;
    /**
     * 外部广告标识：类型3为停靠点名称，类型2为线路编号
     */
    private String AdTag;

    private ImageView closeImage;
    private Context context;

    /**
     * Created with the no-argument constructor, so it binds to the Looper of the thread running
     * the constructor. That thread must have a Looper, and the page changes below run on it.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // The first tick after the screen is destroyed ends the timer and its thread.
            if (((Activity) context).isDestroyed()) {
                timer.cancel();
                return;
            }
            // With no ads a tick does nothing, but the timer keeps firing until the activity is
            // destroyed.
            if (adNum > 0) {
                // Wraps to the first page after the last: with adNum 3 and currentIndex 2, i
                // becomes 3, equals adNum and resets to 0.
                int i = currentIndex + 1;
                if (i == adNum){
                    i = 0;
                }
                // getCount returns adNum, so after the wrap above this check passes whenever adNum
                // has not changed since the last tick.
                if (i <= verticalViewPager.getAdapter().getCount() - 1) {
                    verticalViewPager.setCurrentItem(i);
                }
            }
            super.handleMessage(msg);
        }

    };
    //每五秒切换到下一条广告
    private Timer timer = new Timer();
    /**
     * Runs on the Timer's background thread, so it only posts a message with what 1 to handler
     * instead of touching the pager. handleMessage does not look at what.
     */
    private TimerTask task = new TimerTask() {
        @Override
        public void run() {
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }
    };

    /**
     * Looks up the pager, close button and banner container under the given root view, so the
     * banner layout can sit in any inflated view. The root must contain R.id.ad_close, because
     * init registers a listener on it.
     */
    public AdBannerManager(Activity act, View view, String adType) {
        verticalViewPager = (VerticalViewPager) view.findViewById(R.id.verticalViewPager);
        closeImage = (ImageView) view.findViewById(R.id.ad_close);
        banner = (RelativeLayout) view.findViewById(R.id.ad_banner);
        this.context = act;
        this.AdType = adType;
        init();
    }

    /**
     * Same lookup as the view-based constructor, plus the tag that types 2 and 3 match against.
     */
    public AdBannerManager(Activity act, View view, String adType, String adTag) {
        verticalViewPager = (VerticalViewPager) view.findViewById(R.id.verticalViewPager);
        closeImage = (ImageView) view.findViewById(R.id.ad_close);
        banner = (RelativeLayout) view.findViewById(R.id.ad_banner);
        this.context = act;
        this.AdType = adType;
        this.AdTag = adTag;
        init();
    }

    /**
     * Looks the three views up in the activity's content instead of under a given root.
     */
    public AdBannerManager(Activity act, String adType) {
        verticalViewPager = (VerticalViewPager) act.findViewById(R.id.verticalViewPager);
        closeImage = (ImageView) act.findViewById(R.id.ad_close);
        banner = (RelativeLayout) act.findViewById(R.id.ad_banner);
        this.context = act;
        this.AdType = adType;
        init();
    }

    /**
     * Activity-based lookup with a tag for types 2 and 3.
     */
    public AdBannerManager(Activity act, String adType, String adTag) {
        verticalViewPager = (VerticalViewPager) act.findViewById(R.id.verticalViewPager);
        closeImage = (ImageView) act.findViewById(R.id.ad_close);
        banner = (RelativeLayout) act.findViewById(R.id.ad_banner);
        this.context = act;
        this.AdType = adType;
        this.AdTag = adTag;
        init();
    }

    /**
     * Closing only hides the banner container; the timer keeps ticking and the pager keeps
     * rotating underneath.
     */
    void init() {
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // banner is null when the layout has no R.id.ad_banner, and then the tap does
                // nothing.
                if(banner != null)
                    banner.setVisibility(View.GONE);
            }
        });
    }

    //先从全局广告中按外部标识（停靠点名称或线路编号）匹配广告，匹配不到则取对应的基本广告
    public void startAd() {
        // All of startAd runs inside one try. Any exception thrown while reading the cached result
        // or building views is printed, and every step after it is skipped, including installing
        // the adapter and scheduling the timer.
        try {
            //获取全局广告
            AdResult adResult = SharePrefUtil.getAppAd();
            // A null cached result goes straight to hiding the close button, and adNum stays 0.
            if(adResult != null) {
                //停靠点底部banner
                if (AdType.equals("3")) {
                    // Type 3 always starts a fresh page list, even if no ad ends up in it.
                    listViews = new ArrayList<View>();
                    //取外部广告（停靠点底部广告）
                    List<AdStop> adStopList = adResult.getStop();
                    if (adStopList != null && adStopList.size() > 0) {
                        AdStop adStop = null;
                        // The break leaves only the inner loop, so the outer loop goes on and the
                        // last AdStop whose comma-separated names contain AdTag wins. For example,
                        // names "A,B" and "B,C" with tag "B" pick the second entry.
                        for (AdStop bean : adStopList) {
                            String[] split = bean.getName().split(",");
                            for (String str : split) {
                                // Matching is exact and case-sensitive with no trimming, so "A, B"
                                // splits into " B", which does not equal "B".
                                if (str.equals(AdTag)) {
                                    adStop = bean;
                                    break;
                                }
                            }
                        }
                        if (adStop != null) {
                            // adNum comes from the matched stop's own list. An empty list hides
                            // the close button and leaves adNum unchanged.
                            if (adStop.getAd() != null && adStop.getAd().size() > 0) {
                                adNum = adStop.getAd().size();
                            } else {
                                //如果存在集合就显示x号，否则不显示
                                closeImage.setVisibility(View.GONE);
                            }
                            List<Ad> ads = new ArrayList<Ad>();
                            // Resolves each listed id against the global ad list. Every global Ad
                            // with that id is added, so duplicated ids give duplicated pages, and
                            // each resolved Ad's cid is overwritten with the stop's cid.
                            for (Ad itemAd : adStop.getAd()) {
                                List<Ad> adList = getADList(adResult);
                                for (Ad bean : adList) {
                                    if (itemAd.getId().equals(bean.getId())) {
                                        bean.setCid(adStop.getCid());
                                        ads.add(bean);
                                    }
                                }
                            }
                            // Builds one page per resolved ad, in the stop's listed order.
                            for (Ad bean : ads) {
                                View addView = LayoutInflater.from(context).inflate(R.layout.ad_banner_adapter, null);
                                ImageView imageView = (ImageView) addView.findViewById(R.id.ad_image_item);
                                // ad2 is the first global Ad with this id, and the click listener
                                // captures it. Its cid is set again so the click sees the slot's
                                // cid.
                                Ad ad2 = getAdPic(bean.getId(), adResult);
                                ad2.setCid(bean.getCid());
                                imageView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        toBrowser(ad2);
                                    }
                                });
                                // This path passes the URL straight to ImageLoader. It leaves the
                                // close button as set above instead of tying it to a finished
                                // load.
                                ImageLoader.getInstance().displayImage(bean.getPic(), imageView);
                                listViews.add(addView);
                                // The view is reported as soon as the page is built, not when the
                                // pager first displays it.
                                reportShown(bean);
                            }
                        } else {
                            // No stop matched the tag, so this falls back to the first generic
                            // slot with code "stop" that has ads.
                            List<AdNormal> adnormal = adResult.getNormal();
                            if (adnormal != null && adnormal.size() > 0) {
                                for (AdNormal adnolis : adnormal) {
                                    if (adnolis.getCode().equals("stop")) {
                                        if (adnolis.getAd() != null && adnolis.getAd().size() > 0) {
                                            List<Ad> ads = adnolis.getAd();
                                            // adNum counts the slot's entries before they are
                                            // matched by id.
                                            adNum = ads.size();
                                            if (ads.size() > 0 && ads != null) {
                                                List<Ad> ads1 = new ArrayList<Ad>();
                                                for (Ad itemAd : ads) {
                                                    List<Ad> adList = adResult.getAd();
                                                    for (Ad bean : adList) {
                                                        if (itemAd.getId().equals(bean.getId())) {
                                                            bean.setCid(adnolis.getCid());
                                                            ads1.add(bean);
                                                        }
                                                    }
                                                }
                                                for (Ad bean : ads1) {
                                                    View addView = LayoutInflater.from(context).inflate(R.layout.ad_banner_adapter, null);
                                                    ImageView imageView = (ImageView) addView.findViewById(R.id.ad_image_item);
                                                    Ad ad2 = getAdPic(bean.getId(), adResult);
                                                    ad2.setCid(bean.getCid());
                                                    imageView.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            toBrowser(ad2);
                                                        }
                                                    });
                                                    // Hides the close button now and shows it again once
                                                    // this image has loaded.
                                                    showBannerControl(ad2.getPic(),imageView);
                                                    listViews.add(addView);
                                                    reportShown(bean);
                                                }
                                                // Stops after the first "stop" slot with ads; any
                                                // later ones are ignored.
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        //没有取外部广告，则判断是否存在基本广告，存在则取基本广告
                        List<AdNormal> adnormal = adResult.getNormal();
                        // Same generic "stop" fallback, taken when the cached result has no stop
                        // entries at all.
                        if (adnormal != null && adnormal.size() > 0) {
                            for (AdNormal adnolis : adnormal) {
                                if (adnolis.getCode().equals("stop")) {
                                    if (adnolis.getAd() != null && adnolis.getAd().size() > 0) {
                                        List<Ad> ads = adnolis.getAd();
                                        adNum = ads.size();
                                        if (ads.size() > 0 && ads != null) {
                                            List<Ad> ads1 = new ArrayList<Ad>();
                                            for (Ad itemAd : ads) {
                                                List<Ad> adList = adResult.getAd();
                                                for (Ad bean : adList) {
                                                    if (itemAd.getId().equals(bean.getId())) {
                                                        bean.setCid(adnolis.getCid());
                                                        ads1.add(bean);
                                                    }
                                                }
                                            }
                                            for (Ad bean : ads1) {
                                                View addView = LayoutInflater.from(context).inflate(R.layout.ad_banner_adapter, null);
                                                ImageView imageView = (ImageView) addView.findViewById(R.id.ad_image_item);
                                                Ad ad2 = getAdPic(bean.getId(), adResult);
                                                ad2.setCid(bean.getCid());
                                                imageView.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        toBrowser(ad2);
                                                    }
                                                });
                                                showBannerControl(ad2.getPic(),imageView);
                                                listViews.add(addView);
                                                reportShown(bean);
                                            }
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else if (AdType.equals("2")) {
                    //路线页面底部banner
                    List<AdLine> adLines = adResult.getLine();
                    // Type 2 mirrors type 3. It matches AdTag against each AdLine's
                    // comma-separated numbers and falls back to the generic "line" slot.
                    listViews = new ArrayList<View>();
                    if (adLines != null && adLines.size() > 0) {
                        AdLine adLine = null;
                        // As with stops, the last AdLine whose numbers contain the tag wins.
                        for (AdLine bean : adLines) {
                            String[] split = bean.getNo().split(",");
                            for (String str : split) {
                                if (str.equals(AdTag)) {
                                    adLine = bean;
                                    break;
                                }
                            }
                        }
                        if (adLine != null) {
                            if (adLine.getAd() != null && adLine.getAd().size() > 0) {
                                adNum = adLine.getAd().size();
                            } else {
                                //关闭按钮隐藏
                                closeImage.setVisibility(View.GONE);
                            }
                            List<Ad> ads = new ArrayList<Ad>();
                            for (Ad itemAd : adLine.getAd()) {
                                List<Ad> adList = getADList(adResult);
                                for (Ad bean : adList) {
                                    if (itemAd.getId().equals(bean.getId())) {
                                        bean.setCid(adLine.getCid());
                                        ads.add(bean);
                                    }
                                }
                            }
                            for (Ad bean : ads) {
                                View addView = LayoutInflater.from(context).inflate(R.layout.ad_banner_adapter, null);
                                ImageView imageView = (ImageView) addView.findViewById(R.id.ad_image_item);
                                Ad ad2 = getAdPic(bean.getId(), adResult);
                                ad2.setCid(bean.getCid());
                                imageView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        toBrowser(ad2);
                                    }
                                });
                                // Unlike the matched-stop path, the matched-line path shows its
                                // images through showBannerControl.
                                showBannerControl(ad2.getPic(),imageView);
                                listViews.add(addView);
                                reportShown(bean);
                            }
                        } else {
                            List<AdNormal> adnormal = adResult.getNormal();
                            if (adnormal != null && adnormal.size() > 0) {
                                for (AdNormal adnolis : adnormal) {
                                    // "line" is the generic slot used when no AdLine carries the
                                    // tag.
                                    if (adnolis.getCode().equals("line")) {
                                        if (adnolis.getAd() != null && adnolis.getAd().size() > 0) {
                                            List<Ad> ads = adnolis.getAd();
                                            adNum = ads.size();
                                            if (ads.size() > 0 && ads != null) {
                                                List<Ad> ads1 = new ArrayList<Ad>();
                                                for (Ad itemAd : ads) {
                                                    List<Ad> adList = adResult.getAd();
                                                    for (Ad bean : adList) {
                                                        if (itemAd.getId().equals(bean.getId())) {
                                                            bean.setCid(adnolis.getCid());
                                                            ads1.add(bean);
                                                        }
                                                    }
                                                }
                                                for (Ad bean : ads1) {
                                                    View addView = LayoutInflater.from(context).inflate(R.layout.ad_banner_adapter, null);
                                                    ImageView imageView = (ImageView) addView.findViewById(R.id.ad_image_item);
                                                    Ad ad2 = getAdPic(bean.getId(), adResult);
                                                    ad2.setCid(bean.getCid());
                                                    imageView.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            toBrowser(ad2);
                                                        }
                                                    });
                                                    showBannerControl(ad2.getPic(),imageView);
                                                    listViews.add(addView);
                                                    reportShown(bean);
                                                }
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // Used when the cached result has no line entries at all.
                        List<AdNormal> adnormal = adResult.getNormal();
                        if (adnormal != null && adnormal.size() > 0) {
                            for (AdNormal adnolis : adnormal) {
                                if (adnolis.getCode().equals("line")) {
                                    if (adnolis.getAd() != null && adnolis.getAd().size() > 0) {
                                        List<Ad> ads = adnolis.getAd();
                                        adNum = ads.size();
                                        if (ads.size() > 0 && ads != null) {
                                            List<Ad> ads1 = new ArrayList<Ad>();
                                            for (Ad itemAd : ads) {
                                                List<Ad> adList = adResult.getAd();
                                                for (Ad bean : adList) {
                                                    if (itemAd.getId().equals(bean.getId())) {
                                                        bean.setCid(adnolis.getCid());
                                                        ads1.add(bean);
                                                    }
                                                }
                                            }
                                            for (Ad bean : ads1) {
                                                View addView = LayoutInflater.from(context).inflate(R.layout.ad_banner_adapter, null);
                                                ImageView imageView = (ImageView) addView.findViewById(R.id.ad_image_item);
                                                Ad ad2 = getAdPic(bean.getId(), adResult);
                                                ad2.setCid(bean.getCid());
                                                imageView.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        toBrowser(ad2);
                                                    }
                                                });
                                                showBannerControl(ad2.getPic(),imageView);
                                                listViews.add(addView);
                                                reportShown(bean);
                                            }
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else if (AdType.equals("1")) {
                    //旅游banner
                    List<AdNormal> adnormal = adResult.getNormal();
                    // Type 1 uses no tag and reads only the generic "travel" slot. listViews stays
                    // null when the result has no generic slots.
                    if (adnormal != null && adnormal.size() > 0) {
                        listViews = new ArrayList<View>();
                        for (AdNormal adnolis : adnormal) {
                            if (adnolis.getCode().equals("travel")) {
                                // If the first "travel" slot has no ads, adNum stays 0 and no
                                // later "travel" slot is tried.
                                if (adnolis.getAd() != null && adnolis.getAd().size() > 0) {
                                    List<Ad> ads = adnolis.getAd();
                                    adNum = ads.size();
                                    if (ads.size() > 0 && ads != null) {
                                        List<Ad> ads1 = new ArrayList<Ad>();
                                        for (Ad itemAd : ads) {
                                            List<Ad> adList = adResult.getAd();
                                            for (Ad bean : adList) {
                                                if (itemAd.getId().equals(bean.getId())) {
                                                    bean.setCid(adnolis.getCid());
                                                    ads1.add(bean);
                                                }
                                            }
                                        }
                                        for (Ad bean : ads1) {
                                            View addView = LayoutInflater.from(context).inflate(R.layout.ad_banner_adapter, null);
                                            ImageView imageView = (ImageView) addView.findViewById(R.id.ad_image_item);
                                            Ad ad2 = getAdPic(bean.getId(), adResult);
                                            // Here the cid comes straight from the slot. The
                                            // resolved ad carries the same value after the loop
                                            // above.
                                            ad2.setCid(adnolis.getCid());
                                            imageView.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    toBrowser(ad2);
                                                }
                                            });
                                            showBannerControl(ad2.getPic(),imageView);
                                            listViews.add(addView);
                                            reportShown(bean);
                                        }
                                    }
                                }
                                //只取第一个travel广告位
                                break;
                            }
                        }
                    }
                }
            }else{
                closeImage.setVisibility(View.GONE);
            }
            // Covers every path that chose no ads, including an unknown AdType, which leaves
            // listViews null.
            if (adNum == 0) {
                closeImage.setVisibility(View.GONE);
            }
            // The adapter is installed even with zero ads, and then it reports no pages.
            verticalViewPager.setAdapter(new AdPagerAdapter());
            verticalViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    // Keeps the rotation in step with manual swipes, since the handler steps from
                    // this index.
                    currentIndex = position;
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // The first tick comes after five seconds, then one every five seconds. A TimerTask
            // can be scheduled only once, so a second startAd on the same instance throws here.
            // The catch prints it after the new adapter is already set.
            timer.schedule(task, 5000, 5000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scans the global list and returns the first Ad whose id equals id, or null when none does.
     * id must not be null, since equals is called on it.
     */
    Ad getAdPic(String id, AdResult adResult) {
        Ad ad = null;
        List<Ad> adList = adResult.getAd();
        for (Ad itemAd : adList) {
            if (id.equals(itemAd.getId())) {
                ad = itemAd;
                break;
            }
        }
        return ad;
    }

    /**
     * Serves the prebuilt views in listViews. The page count comes from adNum, not from the list's
     * size.
     */
    private class AdPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return adNum;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            // Removes the page from the container but keeps it in listViews, so instantiateItem
            // can add the same view back when the pager returns to that position.
            container.removeView((View) object);
        }

        // 这个方法用来实例化页卡
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page instantiated also makes the container and close button visible, overriding
            // any hiding done while images load. With no views, the container and button are
            // hidden and null is returned.
            if (listViews != null && listViews.size() > 0) {
                container.setVisibility(View.VISIBLE);
                if(closeImage != null)
                closeImage.setVisibility(View.VISIBLE);
                container.addView(listViews.get(position));// 添加页卡
                return listViews.get(position);
            }else{
                container.setVisibility(View.GONE);
                if(closeImage != null)
                closeImage.setVisibility(View.GONE);
                return null;
            }

        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by the view itself, which instantiateItem returns.
            return view == object;
        }
    }

    /**
     * Sends one request per non-empty view-log entry, all sharing one timestamp in milliseconds,
     * and the response is ignored. Parameters are joined with "&", so each entry must already
     * carry a query string. For example, an entry ending in "?id=7" with cid 12 becomes
     * "...?id=7&cid=12&ts=" followed by the time.
     */
    public void reportShown(Ad bean) {
        long ts = System.currentTimeMillis();
        // A null log list sends nothing.
        if (bean.getViewLogs() != null) {
            for (String str : bean.getViewLogs()) {
                if (!TextUtils.isEmpty(str)) {
                    String url = str + "&cid=" + bean.getCid() + "&ts=" + ts;
                    NetApi.query(context, url, null, new NetResponseListener(context, true) {
                        @Override
                        protected void onSuccess(NetResponseResult ret) {

                        }
                    });
                }
            }
        }
    }

    public void toBrowser(Ad ad){

    }

    private List<Ad> getADList(AdResult adResult) {
        return adResult.getAd();
    }
    /**
     * Loads the image without a target view. Only on success does it show the close button, make
     * img visible and set the bitmap. A failed or cancelled load leaves the close button hidden
     * and img unchanged.
     */
    void showBannerControl(String url,final ImageView img){
        // Every call hides the close button first, so with several ads it reappears when any one
        // of their loads finishes.
        closeImage.setVisibility(View.GONE);
        ImageLoader.getInstance().loadImage(url, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                closeImage.setVisibility(View.VISIBLE);
                img.setVisibility(View.VISIBLE);
                img.setImageBitmap(loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }
}
