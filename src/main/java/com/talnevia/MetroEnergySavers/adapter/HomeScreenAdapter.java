/*
 * Binds a list of HomeScreenModel rows either to a looping video player or to an image or text
 * tile, recycling row views through a ViewHolder stored as the view tag. Video rows read a '|' or
 * '@' delimited attribute string. It sizes the player to the screen width and places a coloured
 * title and header in one of five overlay positions. All video rows share one SimpleExoPlayer
 * built in the constructor, so binding a video row re-prepares that player with its URL until
 * releasePlayer frees it. Image rows of type "multi" map touches onto hotspot rectangles and pass
 * a hit to HomeScreen.navigateOnTouch, while a tap on any row goes to the registered
 * MyClickListner.
 */
package com.talnevia.MetroEnergySavers.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.talnevia.MetroEnergySavers.Constants;
import com.talnevia.MetroEnergySavers.HomeScreen;
import com.talnevia.MetroEnergySavers.R;
import com.talnevia.MetroEnergySavers.model.HomeScreenModel;
import com.talnevia.MetroEnergySavers.model.HomeScreenSubModel;

import java.util.ArrayList;
import java.util.List;

public class HomeScreenAdapter extends BaseAdapter {

    /**
     * Backing rows, read by position in getView and replaced as a whole by changeDataList.
     */
    ArrayList<HomeScreenModel> modelList;
    Activity activity;
    LayoutInflater inflater;
    /**
     * Scale factors from view pixels to the model's original image size, rewritten on every
     * ACTION_UP of a "multi" image and shared by all rows.
     */
    Float h, w;
    /**
     * Single player reused by every video row; getView rebinds it to whichever video row was bound
     * last.
     */
    SimpleExoPlayer player;
    SimpleExoPlayerView exoShow;
    /**
     * Receives row taps from rel_parent; it must be set through onMyItemClickListner before the
     * first tap, since the click handler calls it without a check.
     */
    public MyClickListner listner;

    /**
     * Returning true tells MediaPlayer the error is handled, so no completion callback follows it.
     */
    private MediaPlayer.OnErrorListener mOnErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            return true;
        }
    };
    private String listType;

    /**
     * Builds the shared player with an adaptive track selector driven by a bandwidth meter; the
     * player lives until releasePlayer is called.
     */
    public HomeScreenAdapter(Activity activity, ArrayList<HomeScreenModel> modelList, String listType) {
        this.listType = listType;
        this.activity = activity;
        this.modelList = modelList;
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        TrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        player = ExoPlayerFactory.newSimpleInstance(activity, trackSelector);
    }

    /**
     * Swaps the list reference and asks the attached ListView to rebind every visible row.
     */
    public void changeDataList(ArrayList<HomeScreenModel> modelList) {
        this.modelList = modelList;
        notifyDataSetChanged();
    }

    /**
     * Frees the shared player; getView prepares this same instance, so call this only after the
     * list stops binding rows.
     */
    public void releasePlayer() {
        if (player != null)
            player.release();
    }

    @Override
    public int getCount() {
        // The count follows modelList directly, so a list changed in place still needs
        // notifyDataSetChanged before the ListView sees it.
        return modelList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the boxed position rather than the HomeScreenModel at that position.
        return i;
    }

    @Override
    public long getItemId(int i) {
        // The row id equals its position, so ids shift when changeDataList reorders rows.
        return i;
    }

    @Override
    public int getItemViewType(int i) {
        // BaseAdapter's default gives a single view type, so any recycled row can come back for a
        // video, image or text row. This is why each branch below resets the visibility of every
        // overlay it touches.
        return super.getItemViewType(i);
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        // Only used when a new row is inflated; a recycled row's holder is fetched from its tag
        // instead.
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            // Inflated with no parent, so the root's XML layout params are dropped and the
            // ListView supplies its own.
            convertView = inflater.inflate(R.layout.home_list, null);
            holder.img = (ImageView) convertView.findViewById(R.id.icon_homescreen);
            holder.label = (TextView) convertView.findViewById(R.id.label_home);
            holder.rel_titles = (RelativeLayout) convertView.findViewById(R.id.rel_titles);
            holder.rel_titles_top_left = (RelativeLayout) convertView.findViewById(R.id.rel_titles_top_left);
            holder.rel_titles_top_right = (RelativeLayout) convertView.findViewById(R.id.rel_titles_top_right);
            holder.rel_titles_bottom_right = (RelativeLayout) convertView.findViewById(R.id.rel_titles_bottom_right);
            holder.rel_titles_bottom_left = (RelativeLayout) convertView.findViewById(R.id.rel_titles_bottom_left);
            holder.rel_titles_center = (RelativeLayout) convertView.findViewById(R.id.rel_titles_center);
            holder.rel_parent = (RelativeLayout) convertView.findViewById(R.id.rel_parent);
            holder.llAppGroup = convertView.findViewById(R.id.llAppGroup);
            holder.rlSingleApp = convertView.findViewById(R.id.rlSingleApp);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.tvTitleGroup = (TextView) convertView.findViewById(R.id.tvTitleGroup);
            holder.tvDescGroup = (TextView) convertView.findViewById(R.id.tvDescGroup);
            holder.tvTitle_top_left = (TextView) convertView.findViewById(R.id.tvTitle_top_left);
            holder.txt_view_title_header_top_right = (TextView) convertView.findViewById(R.id.txt_view_title_header_top_right);
            holder.tvTitle_top_right = (TextView) convertView.findViewById(R.id.tvTitle_top_right);
            holder.txt_view_title_header_bottom_right = (TextView) convertView.findViewById(R.id.txt_view_title_header_bottom_right);
            holder.tvTitle_bottom_right = (TextView) convertView.findViewById(R.id.tvTitle_bottom_right);
            holder.txt_view_title_header_bottom_left = (TextView) convertView.findViewById(R.id.txt_view_title_header_bottom_left);
            holder.tvTitle_bottom_left = (TextView) convertView.findViewById(R.id.tvTitle_bottom_left);
            holder.txt_view_title_header_center = (TextView) convertView.findViewById(R.id.txt_view_title_header_center);
            holder.tvTitle_center = (TextView) convertView.findViewById(R.id.tvTitle_center);
            holder.txt_view_title_header = (TextView) convertView.findViewById(R.id.txt_view_title_header);
            holder.txt_view_title_header_top_left = (TextView) convertView.findViewById(R.id.txt_view_title_header_top_left);
            holder.exoShow = (SimpleExoPlayerView) convertView.findViewById(R.id.exoShow);
            holder.vvShow = (VideoView) convertView.findViewById(R.id.vvShow);

            // Caching the holder in the tag saves the findViewById lookups each time the row is
            // recycled.
            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();

        }
        final HomeScreenModel model = modelList.get(position);

        // Any URL containing ".mp4" anywhere, including a query string, is treated as a video row.
        if (model.getImageUrl().contains(".mp4")) {
            holder.exoShow.setVisibility(View.VISIBLE);
            holder.exoShow.callOnClick();
            holder.img.setVisibility(View.GONE);
            holder.llAppGroup.setVisibility(View.GONE);
            // rel_titles stays visible only when the attributes name none of the five placements
            // below.
            holder.tvTitle.setVisibility(View.VISIBLE);
            holder.rel_titles.setVisibility(View.VISIBLE);
            holder.txt_view_title_header.setVisibility(View.VISIBLE);


            try {
                // For example, "1920|1080|Save Energy|..." becomes ["1920","1080","Save
                // Energy",...] after the replace and split. The code below needs at least 16
                // fields; fewer throws ArrayIndexOutOfBoundsException, which the outer catch logs,
                // skipping sizing and placement while the player is still bound below.
                String videoAttributes = model.getVideoattributes();
                // Video attributes are separated by '|' or '@'
                String[] attributArray = videoAttributes.replace("|", "@").split("@");

                // Field positions used: 0 and 1 are width and height for the aspect ratio, 2 is
                // the title text, 6 the title colour, 7 the header text, 11 the header text
                // colour, 15 the header background.
                String title_color_str = attributArray[6];
                // A "-" or blank header means no header; each placement branch repeats this check.
                String title_header_title = "";
                if (attributArray[7] != null)
                    title_header_title = attributArray[7].trim();



                // These logs read indexes 2, 6, 7, 11 and 15 first, so a short array fails here
                // before any size or overlay is changed.
                Log.e("Video_Attribute___", attributArray[2]);
                Log.e("Video_Text_Color", attributArray[6]);
                Log.e("key_name", attributArray[11]);
                Log.e("key_name___", attributArray[15]);
                Log.e("key_name_____", attributArray[7]);
                try {

                    DisplayMetrics metrics = new DisplayMetrics();
                    activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

                    int width = metrics.widthPixels;
                    // Height keeps the video's aspect ratio at full screen width, in integer math.
                    // For attributes 1920 and 1080 on a 1080-pixel-wide screen, 1080 * 1080 / 1920
                    // = 607. A non-numeric field is caught just below and leaves the old size. A
                    // zero width throws ArithmeticException, which passes that catch and ends at
                    // the outer one.
                    int height = Integer.parseInt(attributArray[1]) * width / Integer.parseInt(attributArray[0]);

                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
                    holder.exoShow.setLayoutParams(layoutParams);
                    Log.d("measurment", "width=" + width + " /height " + height);

                    // getWidth and getHeight still report the previous layout here, since new
                    // params take effect only after the next layout pass.
                    Log.d("measurment", "attributArray==>>width=" + holder.exoShow.getWidth() + " /height " + holder.exoShow.getHeight());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                // The first placement name found anywhere in the whole attribute string wins,
                // tested in this order. A string naming none keeps the plain rel_titles overlay.
                if (videoAttributes.contains("Top-Left")) {

                    holder.rel_titles.setVisibility(View.GONE);
                    holder.rel_titles_top_left.setVisibility(View.VISIBLE);
                    holder.rel_titles_top_right.setVisibility(View.GONE);
                    holder.rel_titles_bottom_right.setVisibility(View.GONE);
                    holder.rel_titles_bottom_left.setVisibility(View.GONE);
                    holder.rel_titles_center.setVisibility(View.GONE);

                    // A "-" or blank title hides the title view. The top and centre placements use
                    // GONE, the bottom ones INVISIBLE.
                    if (attributArray[2].equals("-") || attributArray[2].trim().isEmpty()) {
                        holder.tvTitle_top_left.setVisibility(View.GONE);
                    } else {
                        holder.tvTitle_top_left.setText(attributArray[2]);
                        holder.tvTitle_top_left.setVisibility(View.VISIBLE);
                    }

                    {

                        // Color.parseColor throws IllegalArgumentException on a malformed colour.
                        // That reaches the outer catch before the header text is set, so the
                        // header keeps whatever text the recycled view had.
                        holder.tvTitle_top_left.setTextColor(Color.parseColor(title_color_str));
                        holder.txt_view_title_header_top_left.setTextColor(Color.parseColor(attributArray[11]));
                        holder.txt_view_title_header_top_left.setBackgroundColor(Color.parseColor(attributArray[15]));
                        if (!(title_header_title.equals("-")) && !title_header_title.isEmpty()) {
                            holder.txt_view_title_header_top_left.setText(title_header_title);
                            holder.txt_view_title_header_top_left.setVisibility(View.VISIBLE);
                        } else
                            holder.txt_view_title_header_top_left.setVisibility(View.GONE);
                    }

                } else if (videoAttributes.contains("Top-Right")) {

                    holder.rel_titles.setVisibility(View.GONE);
                    holder.rel_titles_top_left.setVisibility(View.GONE);
                    holder.rel_titles_top_right.setVisibility(View.VISIBLE);
                    holder.rel_titles_bottom_right.setVisibility(View.GONE);
                    holder.rel_titles_bottom_left.setVisibility(View.GONE);
                    holder.rel_titles_center.setVisibility(View.GONE);

                    if (attributArray[2].equals("-") || attributArray[2].trim().isEmpty()) {
                        holder.tvTitle_top_right.setVisibility(View.GONE);
                    } else {
                        holder.tvTitle_top_right.setText(attributArray[2]);
                        holder.tvTitle_top_right.setVisibility(View.VISIBLE);
                    }
                    {

                        holder.tvTitle_top_right.setTextColor(Color.parseColor(title_color_str));
                        holder.txt_view_title_header_top_right.setTextColor(Color.parseColor(attributArray[11]));
                        holder.txt_view_title_header_top_right.setBackgroundColor(Color.parseColor(attributArray[15]));

                        if (!(title_header_title.equals("-")) && !title_header_title.isEmpty()) {
                            holder.txt_view_title_header_top_right.setText(title_header_title);
                            holder.txt_view_title_header_top_right.setVisibility(View.VISIBLE);
                        } else
                            holder.txt_view_title_header_top_right.setVisibility(View.GONE);

                    }

                } else if (videoAttributes.contains("Bottom-Right")) {

                    holder.rel_titles.setVisibility(View.GONE);
                    holder.rel_titles_top_left.setVisibility(View.GONE);
                    holder.rel_titles_top_right.setVisibility(View.GONE);
                    holder.rel_titles_bottom_right.setVisibility(View.VISIBLE);
                    holder.rel_titles_bottom_left.setVisibility(View.GONE);
                    holder.rel_titles_center.setVisibility(View.GONE);


                    if (attributArray[2].equals("-") || attributArray[2].trim().isEmpty()) {
                        // INVISIBLE keeps the empty title's space in the bottom overlays, unlike
                        // the GONE used for top and centre.
                        holder.tvTitle_bottom_right.setVisibility(View.INVISIBLE);
                    } else {
                        holder.tvTitle_bottom_right.setText(attributArray[2]);
                        holder.tvTitle_bottom_right.setVisibility(View.VISIBLE);
                    }
                    {

                        holder.tvTitle_bottom_right.setTextColor(Color.parseColor(title_color_str));
                        holder.txt_view_title_header_bottom_right.setTextColor(Color.parseColor(attributArray[11]));
                        holder.txt_view_title_header_bottom_right.setBackgroundColor(Color.parseColor(attributArray[15]));

                        if (!(title_header_title.equals("-")) && !title_header_title.isEmpty()) {
                            holder.txt_view_title_header_bottom_right.setText(title_header_title);
                            holder.txt_view_title_header_bottom_right.setVisibility(View.VISIBLE);
                        } else
                            holder.txt_view_title_header_bottom_right.setVisibility(View.INVISIBLE);
                    }


                } else if (videoAttributes.contains("Bottom-Left")) {

                    holder.rel_titles.setVisibility(View.GONE);
                    holder.rel_titles_top_left.setVisibility(View.GONE);
                    holder.rel_titles_top_right.setVisibility(View.GONE);
                    holder.rel_titles_bottom_right.setVisibility(View.GONE);
                    holder.rel_titles_bottom_left.setVisibility(View.VISIBLE);
                    holder.rel_titles_center.setVisibility(View.GONE);

                    if (attributArray[2].equals("-") || attributArray[2].trim().isEmpty()) {
                        holder.tvTitle_bottom_left.setVisibility(View.INVISIBLE);
                    } else {
                        holder.tvTitle_bottom_left.setText(attributArray[2]);
                        holder.tvTitle_bottom_left.setVisibility(View.VISIBLE);
                    }
                    {

                        holder.tvTitle_bottom_left.setTextColor(Color.parseColor(title_color_str));
                        holder.txt_view_title_header_bottom_left.setTextColor(Color.parseColor(attributArray[11]));
                        holder.txt_view_title_header_bottom_left.setBackgroundColor(Color.parseColor(attributArray[15]));

                        if (!(title_header_title.equals("-")) && !title_header_title.isEmpty()) {
                            holder.txt_view_title_header_bottom_left.setText(title_header_title);
                            holder.txt_view_title_header_bottom_left.setVisibility(View.VISIBLE);
                        } else
                            holder.txt_view_title_header_bottom_left.setVisibility(View.INVISIBLE);
                    }


                } else if (videoAttributes.contains("Center")) {

                    holder.rel_titles.setVisibility(View.GONE);
                    holder.rel_titles_top_left.setVisibility(View.GONE);
                    holder.rel_titles_top_right.setVisibility(View.GONE);
                    holder.rel_titles_bottom_right.setVisibility(View.GONE);
                    holder.rel_titles_bottom_left.setVisibility(View.GONE);
                    holder.rel_titles_center.setVisibility(View.VISIBLE);

                    if (attributArray[2].equals("-") || attributArray[2].trim().isEmpty()) {
                        holder.tvTitle_center.setVisibility(View.GONE);
                    } else {
                        holder.tvTitle_center.setText(attributArray[2]);
                        holder.tvTitle_center.setVisibility(View.VISIBLE);
                    }
                    {

                        holder.tvTitle_center.setTextColor(Color.parseColor(title_color_str));
                        holder.txt_view_title_header_center.setTextColor(Color.parseColor(attributArray[11]));
                        holder.txt_view_title_header_center.setBackgroundColor(Color.parseColor(attributArray[15]));

                        if (!(title_header_title.equals("-")) && !title_header_title.isEmpty()) {
                            holder.txt_view_title_header_center.setText(title_header_title);
                            holder.txt_view_title_header_center.setVisibility(View.VISIBLE);
                        } else
                            holder.txt_view_title_header_center.setVisibility(View.GONE);
                    }

                }
            } catch (Exception ex) {
                // Any failure in parsing or placement lands here and is only logged; the player is
                // still attached and prepared below.
                Log.d("check_exception", "********" + ex.getMessage());
            }

            // Pointing the shared player at this row's view detaches it from the row that showed
            // it before, so only one video row plays at a time.
            holder.exoShow.setPlayer(player);
            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
            DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(activity,
                    Util.getUserAgent(activity, activity.getString(R.string.app_name)), bandwidthMeter);
            // ExtractorMediaSource plays progressive files such as MP4 straight from the URL
            // through the data source built above.
            final MediaSource mediaSource = new ExtractorMediaSource.Factory(
                    dataSourceFactory).createMediaSource(Uri.parse(model.getImageUrl()));
            // prepare replaces any media the shared player had, so binding a video row restarts
            // playback with its file. The repeat mode then loops it until another row re-prepares
            // the player.
            player.prepare(mediaSource);
            player.setPlayWhenReady(true);
            player.setRepeatMode(Player.REPEAT_MODE_ALL);

            Log.e("test", position + "");

        } else {

            // A recycled video row's player and title overlays are hidden and its image shown
            // again before the listType branches below.
            holder.exoShow.setVisibility(View.GONE);
            holder.img.setVisibility(View.VISIBLE);
            holder.rel_titles.setVisibility(View.GONE);
            holder.rel_titles_top_left.setVisibility(View.GONE);
            holder.rel_titles_top_right.setVisibility(View.GONE);
            holder.rel_titles_bottom_right.setVisibility(View.GONE);
            holder.rel_titles_bottom_left.setVisibility(View.GONE);
            holder.rel_titles_center.setVisibility(View.GONE);
            // In the three text modes the image is not loaded; only the last branch fetches the
            // row's URL into img.
            if (listType != null && listType.equals("title")) {
                holder.llAppGroup.setVisibility(View.VISIBLE);
                holder.tvTitleGroup.setVisibility(View.VISIBLE);
                holder.tvDescGroup.setVisibility(View.GONE);
                holder.tvTitleGroup.setText(model.getTitle());
            } else if (listType != null && listType.equals("description")) {
                holder.llAppGroup.setVisibility(View.VISIBLE);
                holder.tvTitleGroup.setVisibility(View.GONE);
                holder.tvDescGroup.setVisibility(View.VISIBLE);
                holder.tvTitleGroup.setText(model.getTitle());
                holder.tvDescGroup.setText(model.getDesc());
            } else if (listType != null && listType.equals("titledescription")) {
                holder.llAppGroup.setVisibility(View.VISIBLE);
                holder.tvTitleGroup.setVisibility(View.VISIBLE);
                holder.tvDescGroup.setVisibility(View.VISIBLE);
                holder.tvTitleGroup.setText(model.getTitle());
                holder.tvDescGroup.setText(model.getDesc());

            } else {
                Constants.setHomeScreenImage(activity, model.getImageUrl(), holder.img);
                holder.llAppGroup.setVisibility(View.GONE);
                holder.exoShow.setVisibility(View.GONE);
                holder.img.setVisibility(View.VISIBLE);
                holder.rel_titles.setVisibility(View.GONE);
            }
            // Rows that are not "multi" clear the listener, so a recycled view does not keep a
            // previous row's hotspots.
            if (model.getType().equals("multi")) {
                final ImageView iv = holder.img;
                holder.img.setOnTouchListener(new View.OnTouchListener() {
                    public boolean onTouch(View v, MotionEvent e) {

                        try {
                            switch (e.getAction()) {
                                // Claiming DOWN is what makes the view deliver the later UP to
                                // this listener.
                                case MotionEvent.ACTION_DOWN:
                                    return true;
                                case MotionEvent.ACTION_MOVE:
                                    return false;
                                case MotionEvent.ACTION_UP:
                                    // Model width and height are the image's original pixel size,
                                    // parsed on each tap. An unparsable value throws
                                    // NumberFormatException, caught below, and the tap is reported
                                    // as unhandled.
                                    Float sh = Float.parseFloat(model.getHeight());
                                    Float sw = Float.parseFloat(model.getWidth());

                                    // Map the touch point onto the image's original coordinates
                                    h = sh / iv.getHeight();
                                    w = sw / iv.getWidth();

                                    // A 1000x2000 image drawn at 500x1000 gives w = h = 2, so a
                                    // touch at (100, 150) maps to (200, 300). A hotspot with left
                                    // 150, width 100, top 250 and height 100 spans x 150..250 and
                                    // y 250..350, so it is hit.
                                    float tx = e.getX() * w;
                                    float ty = e.getY() * h;
                                    List<HomeScreenSubModel> subList = model.getList();
                                    // Edges are inclusive and hotspots are tested in list order,
                                    // so where rectangles overlap the earliest one wins, and break
                                    // stops after a single navigation.
                                    for (int i = 0; i < subList.size(); i++) {
                                        HomeScreenSubModel subModel = subList.get(i);
                                        int xleft = Integer.parseInt(subModel.getLeft());
                                        int xright = Integer.parseInt(subModel.getLeft()) + Integer.parseInt(subModel.getWidth());
                                        int ytop = Integer.parseInt(subModel.getTop());
                                        int ybottom = Integer.parseInt(subModel.getTop()) + Integer.parseInt(subModel.getHeight());
                                        if ((tx >= xleft) && (tx <= xright) && (ty >= ytop) && (ty <= ybottom)) {
                                            ((HomeScreen) activity).navigateOnTouch(subModel);
                                            break;
                                        }
                                    }
                                    // UP is consumed whether or not a hotspot was hit.
                                    return true;
                                default:
                                    break;
                            }
                        } catch (NumberFormatException ex) {
                            ex.printStackTrace();
                            return false;
                        } catch (ArithmeticException arithmeticException) {
                            arithmeticException.printStackTrace();
                            return false;
                        }

                        return false;
                    }
                });
            } else {
                holder.img.setOnTouchListener(null);
            }
        }

        // Set on every bind so the captured position matches the row this recycled view now shows.
        holder.rel_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listner.onMyItemClick(position, view);
            }
        });
        return convertView;
    }

    /**
     * Callback for taps on a row's rel_parent, receiving the adapter position and the tapped view.
     */
    public interface MyClickListner {
        void onMyItemClick(int position, View view);
    }

    /**
     * Registers the single tap callback; a later call replaces the earlier one.
     */
    public void onMyItemClickListner(MyClickListner listner) {
        this.listner = listner;
    }

    /**
     * Returns 0 when the range is empty or inverted (max <= min) and otherwise passes delta
     * through unchanged. For example, min 0 and max 0 give 0 for any delta.
     */
    float getFixDragTrans(float delta, float min, float max) {
        if (max <= min) {
            return 0;
        }
        return delta;
    }

    /**
     * Cached child views of one inflated home_list row, reused for every row that view is recycled
     * into.
     */
    private class ViewHolder {
        ImageView img;
        TextView label, txt_view_title_header, txt_view_title_header_top_left, txt_view_title_header_top_right, txt_view_title_header_bottom_right, txt_view_title_header_bottom_left, txt_view_title_header_center;
        TextView tvTitle_top_left, tvTitle_top_right, tvTitle_bottom_right, tvTitle_bottom_left, tvTitle_center, tvTitle, tvTitleGroup, tvDescGroup;
        RelativeLayout rel_titles, rel_titles_top_right, rel_titles_bottom_right, rel_titles_top_left, rel_titles_bottom_left, rel_titles_center, rel_parent;
        SimpleExoPlayerView exoShow;
        VideoView vvShow;
        View llAppGroup;
        View rlSingleApp;
    }

    /**
     * Declares manageVideo, a callback keyed by row position.
     */
    public interface VideoManagementListener {

        void manageVideo(int pos);

    }

}
