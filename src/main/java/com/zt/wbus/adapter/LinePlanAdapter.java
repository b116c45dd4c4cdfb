/*
 * Feeds a list that shows either bus route plans from an AMap BusRouteResult or saved history
 * Transfer records, with the isHistory flag choosing which source getCount, getItem and getView
 * read. setTransitRouteResult stores the result and runs parserContent, which turns each BusPath
 * into a LinePlanBean holding an HTML title of line names, a summary subtitle and numeric metrics.
 * parserContent then tags the plans that are fastest, walk least, use fewest lines and cost least.
 * getView draws row 0 with a header of start and end names, turns each bean's tags into up to four
 * badge icons, and wires the header taps to SearchPoiActivity or to the LineOnChangeListener. The
 * Context passed in must be an Activity, because the inflater and the screen launches both cast
 * it.
 */
package com.zt.wbus.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.RouteBusLineItem;
import com.zt.publicmodule.core.model.Transfer;
import com.zt.wbus.R;
import com.zt.wbus.entity.LinePlanBean;
import com.zt.wbus.ui.SearchPoiActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 线路规划适配器
 */
public class LinePlanAdapter extends BaseAdapter
{

    /**
     * History records shown when isHistory is true; setList keeps the caller's list object itself,
     * so clearList empties that same list.
     */
    private List<Transfer> list;

    /**
     * Route search result, kept as Object; only a BusRouteResult produces plan rows, anything else
     * leaves a single header row.
     */
    private Object res;

    private Context context;
    /**
     * Start and end names shown in the header of row 0 in both modes; they stay empty until the
     * setters are called.
     */
    private String endName = "";
    private String startName = "";


    /**
     * Chooses the data source: false reads res and adapterList, true reads list. The constructor
     * sets it false, setList and clearList set it true, and setTransitRouteResult takes it from
     * its argument.
     */
    private boolean isHistory = false;



    /**
     * Smallest count of named bus lines over all plans, filled by parserContent; the loop there
     * declares its own local steps, which shadows this field while counting each path.
     */
    int steps;

    /**
     * These three, with steps above, hold the minimums of walk distance, fare and whole minutes
     * across the current plans; parserContent overwrites them on each call and uses them to pick
     * which plans get tags.
     */
    float walkDistance;

    float cost;

    long minutes;

    /**
     * Taken from the Activity in the constructor and reused for every row.
     */
    private LayoutInflater mInflater;

    // 存放解析规划路径
    private List<LinePlanBean> adapterList;

    // 点击数据交换监听
    LineOnChangeListener lineOnChangeListener;


    /**
     * Called when the swap icon in the header is tapped; the adapter itself changes no names,
     * leaving any exchange of start and end to the listener.
     */
    public interface LineOnChangeListener
    {
        void onChange();
    }

    /**
     * Html.fromHtml calls this for every img tag in a plan title; source is ignored and the same
     * direction drawable is returned each time, so each marker between line names renders as that
     * icon.
     */
    private Html.ImageGetter imageGetter = new Html.ImageGetter()
    {
        @Override
        public Drawable getDrawable( String source )
        {
            // 根据id从资源文件中获取图片对象
            Drawable d = context.getResources()
                    .getDrawable( R.drawable.trans_stop_orientation );
            // The span sizes itself from the drawable's bounds, so they are set to its intrinsic
            // size; with the default empty bounds the icon would take no space.
            d.setBounds( 0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight() );
            return d;
        }
    };

    /**
     * Casts context to Activity here, so passing a non-Activity Context fails at construction.
     */
    public LinePlanAdapter( Context context )
    {
        this.context = context;
        mInflater = ( ( Activity ) context ).getLayoutInflater();
        isHistory = false;
    }

    /**
     * Stores the result and rebuilds adapterList at once; parserContent casts res to
     * BusRouteResult, so res must be one. notifyDataSetChanged is not called here, so the caller
     * refreshes the list.
     */
    public void setTransitRouteResult( Object res, boolean isHistory )
    {
        this.res = null;
        this.res = res;
        this.isHistory = isHistory;

        parserContent();
    }

    /**
     * Stores the reference and switches to history mode; notifyDataSetChanged has to follow for
     * the list to redraw.
     */
    public void setList( List<Transfer> list )
    {
        this.list = list;
        this.isHistory = true;
    }

    /**
     * Empties the stored list in place, which also empties the caller's list, and stays in history
     * mode; getCount then reports 1 so only the header row remains.
     */
    public void clearList()
    {
        this.list.clear();
        this.isHistory = true;
    }

    /**
     * Reports at least 1 except for a route result with no paths, so the header with start and end
     * names still appears when there is no data. Route mode counts paths, which matches
     * adapterList because parserContent adds one bean per path.
     */
    @Override
    public int getCount()
    {
        if ( !isHistory )
        {
            if ( res instanceof BusRouteResult && res!=null )
            {
                BusRouteResult busRouteResult = ( BusRouteResult ) res;
                List<BusPath> paths = busRouteResult.getPaths();

                return paths.size();
            }
            else
            {
                return 1;
            }
        }
        else
        {
            if ( list != null && list.size() != 0 )
            {
                return list.size();
            }
            else
            {
                return 1;
            }
        }
    }

    /**
     * Only route mode returns a real item, the BusPath at position; history mode and a res that is
     * not a BusRouteResult give null, which getView reads as no plan behind the row.
     */
    @Override
    public Object getItem( int position )
    {
        if ( !isHistory )
        {
            if ( res instanceof BusRouteResult )
            {
                if ( res == null )
                {
                    return 0;
                }
                else
                {
                    BusRouteResult busRouteResult = ( BusRouteResult ) res;
                    List<BusPath> paths = busRouteResult.getPaths();
                    return paths.get( position );
                }
            }
            else
            {
                return null;
            }
        }
        else
        {
            return null;
        }
    }

    @Override
    public long getItemId( int position )
    {
        return position;
    }

    /**
     * Builds or recycles a row. Because rows are reused, every branch resets the visibility of the
     * header, tail, gray line and badges instead of relying on the inflated defaults.
     */
    @Override
    public View getView( int position, View convertView, ViewGroup parent )
    {
        ViewHolder holder;
        View userView;
        if ( convertView == null )
        {
            holder = new ViewHolder();
            // Child views are looked up once per new row and cached in the ViewHolder stored as
            // the view's tag.
            userView = mInflater.inflate( R.layout.adapter_line_plan, null );
            holder.downline_stopName_tv = ( TextView ) userView.findViewById( R.id.downline_stopName_tv );
            holder.upline_stopName_tv = ( TextView ) userView.findViewById( R.id.upline_stopName_tv );
            holder.line_plan_tail = ( RelativeLayout ) userView.findViewById( R.id.line_plan_tail );
            holder.line_plan_head = ( RelativeLayout ) userView.findViewById( R.id.line_plan_head );
            holder.discribleView = ( TextView ) userView.findViewById( R.id.discribleView );
            holder.distanceView = ( TextView ) userView.findViewById( R.id.distanceView );
            holder.gray_line = userView.findViewById( R.id.gray_line );
            holder.line_one_type = ( ImageView ) userView.findViewById( R.id.line_one_type );
            holder.line_two_type = ( ImageView ) userView.findViewById( R.id.line_two_type );
            holder.line_three_type = ( ImageView ) userView.findViewById( R.id.line_three_type );
            holder.line_four_type = ( ImageView ) userView.findViewById( R.id.line_four_type );
            holder.line_change = ( ImageView ) userView.findViewById( R.id.line_change );
            holder.histroy_start = ( TextView ) userView.findViewById( R.id.histroy_start );
            holder.histroy_end = ( TextView ) userView.findViewById( R.id.histroy_end );
            holder.linear_history = ( LinearLayout ) userView.findViewById( R.id.linear_history );
            userView.setTag( holder );// 绑定ViewHolder对象
        }
        else
        {
            userView = convertView;
            holder = ( ViewHolder ) userView.getTag(); // 取出ViewHolder对象
        }
        // Listeners are reattached on every bind. The end-name field launches SearchPoiActivity
        // with titleFlag 1 and the start-name field with 0; both use request code 0, so the flag
        // is the only difference between the two launches.
        holder.downline_stopName_tv.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                Intent intent = new Intent( context, SearchPoiActivity.class );
                intent.putExtra( "titleFlag", "1" );
                ( ( Activity ) context ).startActivityForResult( intent, 0 );
            }
        } );
        holder.upline_stopName_tv.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                Intent intent = new Intent( context, SearchPoiActivity.class );
                intent.putExtra( "titleFlag", "0" );
                ( ( Activity ) context ).startActivityForResult( intent, 0 );
            }
        } );
        // The tap is forwarded only when a listener has been set.
        holder.line_change.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                if ( lineOnChangeListener != null )
                    lineOnChangeListener.onChange();
            }
        } );

        // Route mode: the history block is hidden and the tail with the plan summary is shown;
        // only row 0 shows the header and gray divider.
        if ( !isHistory )
        {
            holder.line_plan_tail.setVisibility( View.VISIBLE );
            holder.linear_history.setVisibility( View.GONE );
            if ( position == 0 )
            {
                holder.downline_stopName_tv.setText( endName );
                holder.upline_stopName_tv.setText( startName );
                holder.line_plan_tail.setVisibility( View.VISIBLE );
                holder.line_plan_head.setVisibility( View.VISIBLE );
                holder.gray_line.setVisibility( View.VISIBLE );
            }
            else
            {
                holder.line_plan_tail.setVisibility( View.VISIBLE );
                holder.line_plan_head.setVisibility( View.GONE );
                holder.gray_line.setVisibility( View.GONE );
            }

            if ( res instanceof BusRouteResult )
            {
                // The title holds img markers between line names, rendered through imageGetter;
                // the subtitle is the summary string built in parserContent. adapterList is
                // indexed by position, so it must have been built from the same res that getCount
                // counts.
                holder.discribleView.setText( Html.fromHtml( adapterList.get( position ).getTitle(), imageGetter, null ) );
                holder.distanceView.setText( adapterList.get( position ).getSubTitle() );
                if ( !TextUtils.isEmpty( adapterList.get( position ).getRightTag() ) )
                {
                    // The tag is a dash-joined list of codes 0 to 3 (fastest, least walking,
                    // fewest lines, lowest cost). Sorting puts them in ascending order, so icons
                    // fill left to right in that order; for example "3-0" would sort to [0, 3] and
                    // show the fastest badge, then the lowest-cost badge.
                    String[] split = adapterList.get( position ).getRightTag().split( "-" );
                    Arrays.sort( split );
                    if ( split != null && split.length > 0 )
                    {
                        int length = split.length;
                        // parserContent adds each code at most once per plan, so the tag splits
                        // into one to four parts; each length shows that many icons and hides the
                        // rest, which matters for recycled rows.
                        if ( length == 1 )
                        {
                            holder.line_one_type.setVisibility( View.VISIBLE );
                            holder.line_two_type.setVisibility( View.GONE );
                            holder.line_three_type.setVisibility( View.GONE );
                            holder.line_four_type.setVisibility( View.GONE );
                            switch ( split[ 0 ] )
                            {
                                case "0":
                                    holder.line_one_type.setImageResource( R.drawable.line_plan_fastest );
                                    break;
                                case "1":
                                    holder.line_one_type.setImageResource( R.drawable.line_plan_walk_least );
                                    break;
                                case "2":
                                    holder.line_one_type.setImageResource( R.drawable.line_plan_trans_least );
                                    break;
                                case "3":
                                    holder.line_one_type.setImageResource( R.drawable.line_plan_cost_least );
                                    break;
                            }
                        }
                        else if ( split.length == 2 )
                        {
                            holder.line_one_type.setVisibility( View.VISIBLE );
                            holder.line_two_type.setVisibility( View.VISIBLE );
                            holder.line_three_type.setVisibility( View.GONE );
                            holder.line_four_type.setVisibility( View.GONE );
                            if ( split[ 0 ].equals( "0" ) )
                            {
                                holder.line_one_type.setImageResource( R.drawable.line_plan_fastest );
                            }
                            else if ( split[ 0 ].equals( "1" ) )
                            {
                                holder.line_one_type.setImageResource( R.drawable.line_plan_walk_least );
                            }
                            else if ( split[ 0 ].equals( "2" ) )
                            {
                                holder.line_one_type.setImageResource( R.drawable.line_plan_trans_least );
                            }
                            else if ( split[ 0 ].equals( "3" ) )
                            {
                                holder.line_one_type.setImageResource( R.drawable.line_plan_cost_least );
                            }
                            if ( split[ 1 ].equals( "0" ) )
                            {
                                holder.line_two_type.setImageResource( R.drawable.line_plan_fastest );
                            }
                            else if ( split[ 1 ].equals( "1" ) )
                            {
                                holder.line_two_type.setImageResource( R.drawable.line_plan_walk_least );
                            }
                            else if ( split[ 1 ].equals( "2" ) )
                            {
                                holder.line_two_type.setImageResource( R.drawable.line_plan_trans_least );
                            }
                            else if ( split[ 1 ].equals( "3" ) )
                            {
                                holder.line_two_type.setImageResource( R.drawable.line_plan_cost_least );
                            }
                        }
                        else if ( split.length == 3 )
                        {
                            holder.line_one_type.setVisibility( View.VISIBLE );
                            holder.line_two_type.setVisibility( View.VISIBLE );
                            holder.line_three_type.setVisibility( View.VISIBLE );
                            holder.line_four_type.setVisibility( View.GONE );
                            if ( split[ 0 ].equals( "0" ) )
                            {
                                holder.line_one_type.setImageResource( R.drawable.line_plan_fastest );
                            }
                            else if ( split[ 0 ].equals( "1" ) )
                            {
                                holder.line_one_type.setImageResource( R.drawable.line_plan_walk_least );
                            }
                            else if ( split[ 0 ].equals( "2" ) )
                            {
                                holder.line_one_type.setImageResource( R.drawable.line_plan_trans_least );
                            }
                            else if ( split[ 0 ].equals( "3" ) )
                            {
                                holder.line_one_type.setImageResource( R.drawable.line_plan_cost_least );
                            }
                            if ( split[ 1 ].equals( "0" ) )
                            {
                                holder.line_two_type.setImageResource( R.drawable.line_plan_fastest );
                            }
                            else if ( split[ 1 ].equals( "1" ) )
                            {
                                holder.line_two_type.setImageResource( R.drawable.line_plan_walk_least );
                            }
                            else if ( split[ 1 ].equals( "2" ) )
                            {
                                holder.line_two_type.setImageResource( R.drawable.line_plan_trans_least );
                            }
                            else if ( split[ 1 ].equals( "3" ) )
                            {
                                holder.line_two_type.setImageResource( R.drawable.line_plan_cost_least );
                            }
                            if ( split[ 2 ].equals( "0" ) )
                            {
                                holder.line_three_type.setImageResource( R.drawable.line_plan_fastest );
                            }
                            else if ( split[ 2 ].equals( "1" ) )
                            {
                                holder.line_three_type.setImageResource( R.drawable.line_plan_walk_least );
                            }
                            else if ( split[ 2 ].equals( "2" ) )
                            {
                                holder.line_three_type.setImageResource( R.drawable.line_plan_trans_least );
                            }
                            else if ( split[ 2 ].equals( "3" ) )
                            {
                                holder.line_three_type.setImageResource( R.drawable.line_plan_cost_least );
                            }
                        }
                        else if ( split.length == 4 )
                        {
                            holder.line_one_type.setVisibility( View.VISIBLE );
                            holder.line_two_type.setVisibility( View.VISIBLE );
                            holder.line_three_type.setVisibility( View.VISIBLE );
                            holder.line_four_type.setVisibility( View.VISIBLE );

                            if ( split[ 0 ].equals( "0" ) )
                            {
                                holder.line_one_type.setImageResource( R.drawable.line_plan_fastest );
                            }
                            else if ( split[ 0 ].equals( "1" ) )
                            {
                                holder.line_one_type.setImageResource( R.drawable.line_plan_walk_least );
                            }
                            else if ( split[ 0 ].equals( "2" ) )
                            {
                                holder.line_one_type.setImageResource( R.drawable.line_plan_trans_least );
                            }
                            else if ( split[ 0 ].equals( "3" ) )
                            {
                                holder.line_one_type.setImageResource( R.drawable.line_plan_cost_least );
                            }
                            if ( split[ 1 ].equals( "0" ) )
                            {
                                holder.line_two_type.setImageResource( R.drawable.line_plan_fastest );
                            }
                            else if ( split[ 1 ].equals( "1" ) )
                            {
                                holder.line_two_type.setImageResource( R.drawable.line_plan_walk_least );
                            }
                            else if ( split[ 1 ].equals( "2" ) )
                            {
                                holder.line_two_type.setImageResource( R.drawable.line_plan_trans_least );
                            }
                            else if ( split[ 1 ].equals( "3" ) )
                            {
                                holder.line_two_type.setImageResource( R.drawable.line_plan_cost_least );
                            }
                            if ( split[ 2 ].equals( "0" ) )
                            {
                                holder.line_three_type.setImageResource( R.drawable.line_plan_fastest );
                            }
                            else if ( split[ 2 ].equals( "1" ) )
                            {
                                holder.line_three_type.setImageResource( R.drawable.line_plan_walk_least );
                            }
                            else if ( split[ 2 ].equals( "2" ) )
                            {
                                holder.line_three_type.setImageResource( R.drawable.line_plan_trans_least );
                            }
                            else if ( split[ 2 ].equals( "3" ) )
                            {
                                holder.line_three_type.setImageResource( R.drawable.line_plan_cost_least );
                            }
                            if ( split[ 3 ].equals( "0" ) )
                            {
                                holder.line_four_type.setImageResource( R.drawable.line_plan_fastest );
                            }
                            else if ( split[ 3 ].equals( "1" ) )
                            {
                                holder.line_four_type.setImageResource( R.drawable.line_plan_walk_least );
                            }
                            else if ( split[ 3 ].equals( "2" ) )
                            {
                                holder.line_four_type.setImageResource( R.drawable.line_plan_trans_least );
                            }
                            else if ( split[ 3 ].equals( "3" ) )
                            {
                                holder.line_four_type.setImageResource( R.drawable.line_plan_cost_least );
                            }
                        }
                    }
                }
                else
                {
                    // No tag means this plan wins no category, so all four badges are hidden.
                    holder.line_one_type.setVisibility( View.GONE );
                    holder.line_two_type.setVisibility( View.GONE );
                    holder.line_three_type.setVisibility( View.GONE );
                    holder.line_four_type.setVisibility( View.GONE );
                }
            }
            // No BusPath behind this row (res is not a BusRouteResult, where getCount reports 1):
            // only the header stays visible, while the empty summary and divider are hidden.
            if ( getItem( position ) == null )
            {
                holder.line_plan_tail.setVisibility( View.GONE );
                holder.gray_line.setVisibility( View.GONE );
                holder.line_plan_head.setVisibility( View.VISIBLE );
            }
        }
        else
        {
            // History mode reuses the same header on row 0; the tail is hidden right after
            // regardless of position, so history rows never show a plan summary.
            if ( position == 0 )
            {
                holder.downline_stopName_tv.setText( endName );
                holder.upline_stopName_tv.setText( startName );
                holder.line_plan_tail.setVisibility( View.VISIBLE );
                holder.line_plan_head.setVisibility( View.VISIBLE );
                holder.gray_line.setVisibility( View.VISIBLE );
            }
            else
            {
                holder.line_plan_tail.setVisibility( View.GONE );
                holder.line_plan_head.setVisibility( View.GONE );
                holder.gray_line.setVisibility( View.GONE );
            }
            holder.line_plan_tail.setVisibility( View.GONE );
            // With records, the row shows the start and end positions of the Transfer at position;
            // with none, getCount is 1 and the row carries only the header.
            if ( list != null && list.size() > 0 )
            {
                holder.linear_history.setVisibility( View.VISIBLE );
                Transfer transfer = list.get( position );
                holder.histroy_start.setText( transfer.getStartPosition() );
                holder.histroy_end.setText( transfer.getEndPosition() );
            }
            else
            {
                holder.linear_history.setVisibility( View.GONE );
            }
        }

        return userView;
    }

    /**
     * Names take effect on the next getView of row 0; nothing is refreshed here.
     */
    public void setEndName( String endName )
    {
        this.endName = endName;
    }

    public void setStartName( String startName )
    {
        this.startName = startName;
    }

    public String getEndName()
    {
        return endName;
    }

    public String getStartName()
    {
        return startName;
    }

    public boolean isHistory()
    {
        return isHistory;
    }

    /**
     * Returns the stored reference, not a copy.
     */
    public List<Transfer> getList()
    {
        return list;
    }

    /**
     * 视图缓存类
     */
    class ViewHolder
    {
        /**
         * Shows endName; a tap opens the search screen with titleFlag 1.
         */
        TextView downline_stopName_tv;

        /**
         * Shows startName; a tap opens the search screen with titleFlag 0.
         */
        TextView upline_stopName_tv;

        TextView distanceView;

        TextView discribleView;

        /**
         * Header with the start and end names, shown only on row 0.
         */
        RelativeLayout line_plan_head;

        /**
         * Plan summary area holding the title and subtitle; hidden in history mode.
         */
        RelativeLayout line_plan_tail;

        View gray_line;

        /**
         * Badge slots filled in order from the sorted tag codes; unused slots are hidden.
         */
        ImageView line_one_type;

        ImageView line_two_type;

        ImageView line_three_type;

        ImageView line_four_type;

        ImageView line_change;

        TextView histroy_start;

        TextView histroy_end;

        LinearLayout linear_history;

    }

    /**
     * Holds one listener; a new call replaces the old one, and null makes the swap tap do nothing.
     */
    public void setLineOnChangeListener( LineOnChangeListener lineOnChangeListener )
    {
        this.lineOnChangeListener = lineOnChangeListener;
    }

    /**
     * 解析规划路线数据
     */
    public void parserContent()
    {
        // A fresh list is built on each call, so tags from an earlier result never carry over. res
        // is cast directly, so it must be a BusRouteResult.
        adapterList = new ArrayList<>();
        BusRouteResult busRouteResult = ( BusRouteResult ) res;
        List<BusPath> paths = busRouteResult.getPaths();
        // A result with null or no paths leaves adapterList empty and skips the ranking below.
        if ( paths != null && paths.size() > 0 )
        {
            for ( BusPath path : paths )
            {
                int stepCount = path.getSteps().size(); // 路段数
                String item = "";
                // Counts every named bus line in the path, including alternatives offered for the
                // same step: a step with two choices adds 2.
                int steps = 0; // 乘车线路数
                for ( int i = 0; i < stepCount; i++ )
                {
                    // Steps without bus lines, such as walking-only segments, add nothing to the
                    // title.
                    List<RouteBusLineItem> busLines = path.getSteps().get( i ).getBusLines();
                    if ( busLines != null && busLines.size() > 0 )
                    {
                        String title = "";
                        for ( RouteBusLineItem busLineItem : busLines )
                        {
                            if ( busLineItem != null )
                            {
                                String name = busLineItem.getBusLineName();
                                if ( !TextUtils.isEmpty( name ) )
                                {
                                    // Drops everything from the first "(" onward, so a name like
                                    // "12(A-B)" becomes "12".
                                    if ( name.contains( "(" ) )
                                    {
                                        name = name.substring( 0, name.indexOf( "(" ) );
                                    }
                                    // Each line name gets a leading slash, giving alternatives
                                    // like "/12/5" for one step.
                                    title += "/" + name;
                                    steps ++;
                                }
                            }
                        }
                        // Alternative lines within one step are joined with "/". The leading "/"
                        // is dropped here only for titles after the first one added; the first
                        // title's slash is removed later by the fixed 21-character cut.
                        if ( item.length() > 0 && title.indexOf( "/" ) == 0 )
                        {
                            title = title.substring( 1, title.length() );
                        }
                        // Each step with buses adds a marker followed by its names, so markers
                        // separate consecutive rides.
                        item += " <img src=''></img> " + title;
                    }
                }
                // When no step has a bus line the title stays empty; all such plans then share one
                // empty title, which matters when tags are matched by title below.
                if ( item.indexOf( " <img src=''></img>" ) == 0 )
                {
                    // Slicing off 21 characters removes the 20-character leading " <img
                    // src=''></img> " marker plus the "/" that the first title keeps (the first
                    // title is exempt from the slash strip above). For example, " <img src=''></img> /1路
                    // <img src=''></img> 5路" becomes "1路 <img src=''></img> 5路".
                    item = item.substring( 21, item.length() );
                }

                LinePlanBean planBean = new LinePlanBean();
                planBean.setTitle( item );
                // Duration is divided by 60 with integer division (1900 gives 31 minutes),
                // distance shown in kilometres with two decimals (8500 gives 8.50), walking metres
                // truncated to an int (356.8 gives 356), then the fare as the float prints.
                planBean.setSubTitle( "约" + path.getDuration() / 60 + "分钟" + " " + "•" + " "
                        + new DecimalFormat( "0.00" ).format( path.getDistance() / 1000.0 ) + "公里" + " " + "•" + " " + "步行"
                        + ( int ) ( path.getWalkDistance() ) + "米" + " " + "•" + " " + "票价" + "  " + path.getCost() + "  " + "元" );

                // Stored as whole minutes, so two plans within the same minute count as equally
                // fast.
                planBean.setTimeMinutes( path.getDuration() / 60 );
                planBean.setSteps( steps );
                planBean.setWalkDistance( path.getWalkDistance() );
                planBean.setCost( path.getCost() );

                adapterList.add( planBean );
            }
        }

        if ( adapterList != null && adapterList.size() > 0 )
        {
            // Each metric's minimum is found independently, seeded from the first plan. For
            // example, plans (31 min, 2 lines, 500 m, fare 2) and (28 min, 3 lines, 300 m, fare 2)
            // give minutes 28, steps 2, walkDistance 300, cost 2.
            LinePlanBean path = adapterList.get( 0 );
            minutes = path.getTimeMinutes();
            steps = path.getSteps();
            walkDistance = path.getWalkDistance();
            cost = path.getCost();

            for ( int i = 0; i < adapterList.size(); i++ )
            {
                if ( adapterList.get( i ).getTimeMinutes() <= minutes )
                {
                    minutes = adapterList.get( i ).getTimeMinutes();
                }
                if ( adapterList.get( i ).getSteps() <= steps )
                {
                    steps = adapterList.get( i ).getSteps();
                }
                if ( adapterList.get( i ).getWalkDistance() <= walkDistance )
                {
                    walkDistance = adapterList.get( i ).getWalkDistance();
                }
                if ( adapterList.get( i ).getCost() <= cost )
                {
                    cost = adapterList.get( i ).getCost();
                }
            }

            // Since the values are minimums, the >= tests keep only plans equal to the minimum;
            // ties put several plans in one list, as both plans land in the cost list of the
            // example.
            List<LinePlanBean> minutesList = new ArrayList<>();
            List<LinePlanBean> walkList = new ArrayList<>();
            List<LinePlanBean> stepsList = new ArrayList<>();
            List<LinePlanBean> costList = new ArrayList<>();

            for ( int i = 0; i < adapterList.size(); i++ )
            {
                LinePlanBean adapterBean = adapterList.get( i );
                if ( minutes >= adapterBean.getTimeMinutes() )
                {
                    minutesList.add( adapterBean );
                }
                if ( walkDistance >= adapterBean.getWalkDistance() )
                {
                    walkList.add( adapterBean );
                }
                if ( steps >= adapterBean.getSteps() )
                {
                    stepsList.add( adapterBean );
                }
                if ( cost >= adapterBean.getCost() )
                {
                    costList.add( adapterBean );
                }
            }

            // Ties among the fastest plans are broken by fewer lines; the other three lists are
            // ordered by minutes. Collections.sort is stable, so equal keys keep path order and
            // the earlier path wins.
            Collections.sort( minutesList, new Comparator<LinePlanBean>()
            {
                @Override
                public int compare( LinePlanBean lhs, LinePlanBean rhs )
                {
                    return lhs.getSteps() - rhs.getSteps();
                }
            } );

            Collections.sort( walkList, new Comparator<LinePlanBean>()
            {
                @Override
                public int compare( LinePlanBean lhs, LinePlanBean rhs )
                {
                    // Minutes are cast to int before subtracting, so the comparator works on whole
                    // minutes only.
                    return ( int ) lhs.getTimeMinutes() - ( int ) rhs.getTimeMinutes();
                }
            } );

            Collections.sort( stepsList, new Comparator<LinePlanBean>()
            {
                @Override
                public int compare( LinePlanBean lhs, LinePlanBean rhs )
                {
                    return ( int ) lhs.getTimeMinutes() - ( int ) rhs.getTimeMinutes();
                }
            } );

            Collections.sort( costList, new Comparator<LinePlanBean>()
            {
                @Override
                public int compare( LinePlanBean lhs, LinePlanBean rhs )
                {
                    return ( int ) lhs.getTimeMinutes() - ( int ) rhs.getTimeMinutes();
                }
            } );

            // The winner's tag goes to every plan whose title equals the winner's, not only the
            // winner itself, so plans with the same line sequence share the badge. Codes are
            // appended with "-", giving "0-2" when one plan is both fastest and uses fewest lines.
            if ( minutesList.size() > 0 )
            {
                LinePlanBean adapterBean = minutesList.get( 0 );
                for ( LinePlanBean lineBean : adapterList )
                {
                    if ( lineBean.getTitle().equals( adapterBean.getTitle() ) )
                    {
                        if ( TextUtils.isEmpty( lineBean.getRightTag() ) )
                        {
                            lineBean.setRightTag( "0" );
                        }
                        else
                        {
                            lineBean.setRightTag( lineBean.getRightTag() + "-" + 0 );
                        }
                    }
                }
            }

            // Code 1 goes to the least-walking plan, chosen among equal walkers by minutes.
            if ( walkList.size() > 0 )
            {
                LinePlanBean adapterBean = walkList.get( 0 );
                for ( LinePlanBean lineBean : adapterList )
                {
                    if ( lineBean.getTitle().equals( adapterBean.getTitle() ) )
                    {
                        if ( TextUtils.isEmpty( lineBean.getRightTag() ) )
                        {
                            lineBean.setRightTag( "1" );
                        }
                        else
                        {
                            lineBean.setRightTag( lineBean.getRightTag() + "-" + 1 );
                        }
                    }
                }
            }

            // Code 2 goes to the plan with fewest lines, chosen among equals by minutes.
            if ( stepsList.size() > 0 )
            {
                LinePlanBean adapterBean = stepsList.get( 0 );
                for ( LinePlanBean lineBean : adapterList )
                {
                    if ( lineBean.getTitle().equals( adapterBean.getTitle() ) )
                    {
                        if ( TextUtils.isEmpty( lineBean.getRightTag() ) )
                        {
                            lineBean.setRightTag( "2" );
                        }
                        else
                        {
                            lineBean.setRightTag( lineBean.getRightTag() + "-" + 2 );
                        }
                    }
                }
            }

            // 费用 - 对应UI属性值3
            if ( costList.size() > 0 )
            {
                // Cheapest plans are ordered by minutes and the first is tagged like the other
                // categories. In the example, cost ties at 2 and the 28-minute plan sorts first,
                // so with different titles the final tags are "2" for the first plan and "0-1-3"
                // for the second.
                LinePlanBean adapterBean = costList.get( 0 );
                for ( LinePlanBean lineBean : adapterList )
                {
                    if ( lineBean.getTitle().equals( adapterBean.getTitle() ) )
                    {
                        if ( TextUtils.isEmpty( lineBean.getRightTag() ) )
                        {
                            lineBean.setRightTag( "3" );
                        }
                        else
                        {
                            lineBean.setRightTag( lineBean.getRightTag() + "-" + 3 );
                        }
                    }
                }
            }
        }
    }
}
