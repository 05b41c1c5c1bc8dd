/*
 * Binds a list of string maps to home screen rows inflated from R.layout.home_list, reusing each
 * row's ViewHolder through the view tag. getView shows KEY_IMAGE as a looping inline video when it
 * contains ".mp4". In that case title and header overlays are placed at one of five positions and
 * coloured from fields in KEY_VIDEO_ATTRIBUTE; otherwise the image is loaded through
 * Constants.setHomeScreenImage. Rows whose KEY_NAME is Notification or Deals show a count badge
 * read from static HomeScreen fields. Row clicks go to the MyClickListner registered with
 * onMyItemClickListner, which has to be set before any row is tapped.
 */
package com.talnevia.MetroEnergySavers.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.talnevia.MetroEnergySavers.Constants;
import com.talnevia.MetroEnergySavers.HomeScreen;
import com.talnevia.MetroEnergySavers.R;

import java.util.ArrayList;
import java.util.HashMap;

// Customize ListView Adapter
public class HomeScreenAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Activity activity;
	private ArrayList<HashMap<String, String>> data;

	/**
	 * Caches the row's child views so findViewById runs once per inflated row, not on every bind.
	 */
	private class ViewHolder {
		ImageView img;
		TextView label,txt_view_title_header,txt_view_title_header_top_left,txt_view_title_header_top_right,txt_view_title_header_bottom_right,txt_view_title_header_bottom_left,txt_view_title_header_center,tvTitle,tvTitle_top_left,tvTitle_top_right,tvTitle_bottom_right,tvTitle_bottom_left,tvTitle_center;
		RelativeLayout rel_parent,rel_titles,rel_titles_top_left,rel_titles_top_right,rel_titles_bottom_right,rel_titles_bottom_left,rel_titles_center;
		VideoView vvShow;
	}

	public interface MyClickListner{
		void onMyItemClick(int position, View v);
	}
	private MyClickListner listner;

	/**
	 * Without a registered listener, a row click throws NullPointerException in the click handler.
	 */
	public void onMyItemClickListner(MyClickListner listner) {
		this.listner = listner;
	}

	public HomeScreenAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
		activity = a;

		data = d;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return data.size();
	}

	/**
	 * Returns the position itself, boxed, not the row's map.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	public View getView(final int position, View vi, ViewGroup parent) {
		View design = vi;
		ViewHolder holder;
		// A null view means a fresh row that needs inflating and a new holder; otherwise the
		// recycled row's holder is read back from its tag.
		if (design == null) {
			holder = new ViewHolder();
			// Inflated with a null parent, which is why the InflateParams lint warning is
			// suppressed.
			design = inflater.inflate(R.layout.home_list, null);
			holder.img = (ImageView) design
					.findViewById(R.id.icon_homescreen);

			holder.label = (TextView) design.findViewById(R.id.label_home);
			holder.rel_titles = (RelativeLayout)design.findViewById(R.id.rel_titles);
			holder.rel_titles_top_left = (RelativeLayout)design.findViewById(R.id.rel_titles_top_left);
			holder.rel_titles_top_right = (RelativeLayout)design.findViewById(R.id.rel_titles_top_right);
			holder.rel_titles_bottom_right = (RelativeLayout)design.findViewById(R.id.rel_titles_bottom_right);
			holder.rel_titles_bottom_left= (RelativeLayout)design.findViewById(R.id.rel_titles_bottom_left);
			holder.rel_titles_center = (RelativeLayout)design.findViewById(R.id.rel_titles_center);
			holder.rel_parent = (RelativeLayout)design.findViewById(R.id.rel_parent);
			holder.tvTitle = (TextView)design.findViewById(R.id.tvTitle);

			holder.tvTitle_top_left = (TextView)design.findViewById(R.id.tvTitle_top_left);
			holder.txt_view_title_header_top_right = (TextView)design.findViewById(R.id.txt_view_title_header_top_right);
			holder.tvTitle_top_right = (TextView)design.findViewById(R.id.tvTitle_top_right);
			holder.txt_view_title_header_bottom_right = (TextView)design.findViewById(R.id.txt_view_title_header_bottom_right);
			holder.tvTitle_bottom_right = (TextView)design.findViewById(R.id.tvTitle_bottom_right);
			holder.txt_view_title_header_bottom_left = (TextView)design.findViewById(R.id.txt_view_title_header_bottom_left);
			holder.tvTitle_bottom_left = (TextView)design.findViewById(R.id.tvTitle_bottom_left);
			holder.txt_view_title_header_center = (TextView)design.findViewById(R.id.txt_view_title_header_center);
			holder.tvTitle_center = (TextView)design.findViewById(R.id.tvTitle_center);

			holder.txt_view_title_header = (TextView)design.findViewById(R.id.txt_view_title_header);
			holder.txt_view_title_header_top_left = (TextView)design.findViewById(R.id.txt_view_title_header_top_left);

			holder.vvShow=(VideoView )design.findViewById(R.id.vvShow);


			design.setTag(holder);
		} else {

			holder = (ViewHolder) design.getTag();
		}

		// Rows without KEY_IMAGE leave the media and overlay views as they were.
		if (data.get(position).get("KEY_IMAGE") != null
				&& !data.get(position).get("KEY_IMAGE").equals(null)) {
			// video entries are played inline, everything else is shown as an image
			if(data.get(position).get("KEY_IMAGE").contains(".mp4")){

				holder.vvShow.setVisibility(View.VISIBLE);
				holder.vvShow.callOnClick();
				holder.img.setVisibility(View.GONE);
				holder.tvTitle.setVisibility(View.VISIBLE);
				holder.rel_titles.setVisibility(View.VISIBLE);
				holder.txt_view_title_header.setVisibility(View.VISIBLE);

				try {
					String titleDetals = data.get(position).get("KEY_VIDEO_ATTRIBUTE");
					// Keeps the text after the 16-character marker "@VIDEO_ATTRIBUTE", then makes
					// "|" a separator too. Example: "x@VIDEO_ATTRIBUTEa|b@c" becomes "a@b@c",
					// which splits into a, b, c. A missing KEY_VIDEO_ATTRIBUTE throws
					// NullPointerException, which is caught below.
					titleDetals	 = titleDetals.substring(titleDetals.indexOf("@VIDEO_ATTRIBUTE")+16);
					titleDetals = titleDetals.replace("|", "@");

					// At least 16 fields are needed. Index 2 is the title, 6 the title color, 7
					// the header, 11 the header text color and 15 the header background. With
					// fewer fields an ArrayIndexOutOfBoundsException is caught below.
					String[]values =  titleDetals.split("@");

					// Colour fields go to Color.parseColor, which takes forms such as "#RRGGBB"; a
					// malformed value throws IllegalArgumentException. That is caught below,
					// leaving any visibility changes already made in place.
					String title_hexcolor  = values[6];
					String header  = values[7];
					String attributes= data.get(position).get("KEY_VIDEO_ATTRIBUTE");

					// Placement is found by substring match on the whole raw attribute, tested in
					// the order Top-Left, Top-Right, Bottom-Right, Bottom-Left, Center; the first
					// match wins. If none matches, the generic rel_titles overlay shown above
					// stays visible.
					if(attributes.contains("Top-Left")){

						holder.rel_titles.setVisibility(View.GONE);
						holder.rel_titles_top_left.setVisibility(View.VISIBLE);
						holder.rel_titles_top_right.setVisibility(View.GONE);
						holder.rel_titles_bottom_right.setVisibility(View.GONE);
						holder.rel_titles_bottom_left.setVisibility(View.GONE);
						holder.rel_titles_center.setVisibility(View.GONE);

						// A "-" value means no title, so its view is hidden.
						if(values[2].equals("-")){

							holder.tvTitle_top_left.setVisibility(View.GONE);
						}
						else{
							holder.tvTitle_top_left.setText(values[2]);
							holder.tvTitle_top_left.setVisibility(View.VISIBLE);

						}

						holder.tvTitle_top_left.setTextColor(Color.parseColor(title_hexcolor));
						holder.txt_view_title_header_top_left.setTextColor(Color.parseColor(values[11]));
						holder.txt_view_title_header_top_left.setBackgroundColor(Color.parseColor(values[15]));

						if(header.equals("-")){

							holder.txt_view_title_header_top_left.setVisibility(View.GONE);

						}
						else{

							holder.txt_view_title_header_top_left.setText(header);
							holder.txt_view_title_header_top_left.setVisibility(View.VISIBLE);

						}


					}
					else if(attributes.contains("Top-Right")){

						holder.rel_titles.setVisibility(View.GONE);
						holder.rel_titles_top_left.setVisibility(View.GONE);
						holder.rel_titles_top_right.setVisibility(View.VISIBLE);
						holder.rel_titles_bottom_right.setVisibility(View.GONE);
						holder.rel_titles_bottom_left.setVisibility(View.GONE);
						holder.rel_titles_center.setVisibility(View.GONE);
						if(values[2].equals("-")){

							holder.tvTitle_top_right.setVisibility(View.GONE);
						}
						else{
							holder.tvTitle_top_right.setText(values[2]);
							holder.tvTitle_top_right.setVisibility(View.VISIBLE);

						}

						holder.tvTitle_top_right.setTextColor(Color.parseColor(title_hexcolor));
						holder.txt_view_title_header_top_right.setTextColor(Color.parseColor(values[11]));
						holder.txt_view_title_header_top_right.setBackgroundColor(Color.parseColor(values[15]));

						if(header.equals("-")){

							holder.txt_view_title_header_top_right.setVisibility(View.GONE);

						}
						else{

							holder.txt_view_title_header_top_right.setText(header);
							holder.txt_view_title_header_top_right.setVisibility(View.VISIBLE);

						}

					}
					else if(attributes.contains("Bottom-Right")){

						holder.rel_titles.setVisibility(View.GONE);
						holder.rel_titles_top_left.setVisibility(View.GONE);
						holder.rel_titles_top_right.setVisibility(View.GONE);
						holder.rel_titles_bottom_right.setVisibility(View.VISIBLE);
						holder.rel_titles_bottom_left.setVisibility(View.GONE);
						holder.rel_titles_center.setVisibility(View.GONE);
						if(values[2].equals("-")){

							// The bottom positions hide with INVISIBLE rather than GONE, so the
							// empty title still holds its layout space.
							holder.tvTitle_bottom_right.setVisibility(View.INVISIBLE);
						}
						else{
							holder.tvTitle_bottom_right.setText(values[2]);
							holder.tvTitle_bottom_right.setVisibility(View.VISIBLE);

						}

						holder.tvTitle_bottom_right.setTextColor(Color.parseColor(title_hexcolor));
						holder.txt_view_title_header_bottom_right.setTextColor(Color.parseColor(values[11]));
						holder.txt_view_title_header_bottom_right.setBackgroundColor(Color.parseColor(values[15]));

						if(header.equals("-")){

							holder.txt_view_title_header_bottom_right.setVisibility(View.INVISIBLE);

						}
						else{

							holder.txt_view_title_header_bottom_right.setText(header);
							holder.txt_view_title_header_bottom_right.setVisibility(View.VISIBLE);

						}


					}
					else if(attributes.contains("Bottom-Left")){

						holder.rel_titles.setVisibility(View.GONE);
						holder.rel_titles_top_left.setVisibility(View.GONE);
						holder.rel_titles_top_right.setVisibility(View.GONE);
						holder.rel_titles_bottom_right.setVisibility(View.GONE);
						holder.rel_titles_bottom_left.setVisibility(View.VISIBLE);
						holder.rel_titles_center.setVisibility(View.GONE);

						if(values[2].equals("-")){

							holder.tvTitle_bottom_left.setVisibility(View.INVISIBLE);
						}
						else{
							holder.tvTitle_bottom_left.setText(values[2]);
							holder.tvTitle_bottom_left.setVisibility(View.VISIBLE);

						}

						holder.tvTitle_bottom_left.setTextColor(Color.parseColor(title_hexcolor));
						holder.txt_view_title_header_bottom_left.setTextColor(Color.parseColor(values[11]));
						holder.txt_view_title_header_bottom_left.setBackgroundColor(Color.parseColor(values[15]));

						if(header.equals("-")){

							holder.txt_view_title_header_bottom_left.setVisibility(View.INVISIBLE);

						}
						else{

							holder.txt_view_title_header_bottom_left.setText(header);
							holder.txt_view_title_header_bottom_left.setVisibility(View.VISIBLE);

						}


					}
					else if(attributes.contains("Center")){

						holder.rel_titles.setVisibility(View.GONE);
						holder.rel_titles_top_left.setVisibility(View.GONE);
						holder.rel_titles_top_right.setVisibility(View.GONE);
						holder.rel_titles_bottom_right.setVisibility(View.GONE);
						holder.rel_titles_bottom_left.setVisibility(View.GONE);
						holder.rel_titles_center.setVisibility(View.VISIBLE);

						if(values[2].equals("-")){

							holder.tvTitle_center.setVisibility(View.GONE);
						}
						else{
							holder.tvTitle_center.setText(values[2]);
							holder.tvTitle_center.setVisibility(View.VISIBLE);

						}

						holder.tvTitle_center.setTextColor(Color.parseColor(title_hexcolor));
						holder.txt_view_title_header_center.setTextColor(Color.parseColor(values[11]));
						holder.txt_view_title_header_center.setBackgroundColor(Color.parseColor(values[15]));

						if(header.equals("-")){

							holder.txt_view_title_header_center.setVisibility(View.GONE);

						}
						else{

							holder.txt_view_title_header_center.setText(header);
							holder.txt_view_title_header_center.setVisibility(View.VISIBLE);

						}

					}
				} catch (Exception e) {
					// Overlay errors are only logged, so the video below is still started.
					Log.d("check_exception", "********"+e.getMessage());
				}
				holder.vvShow.requestFocus();
				// KEY_IMAGE is used directly as the video URI.
				Uri uri=Uri.parse(data.get(position).get("KEY_IMAGE"));
				holder.vvShow.setVideoURI(uri);
				holder.vvShow.start();

				final ViewHolder rowHolder = holder;
				// Restarting on completion makes the video loop. rowHolder is a final copy so the
				// anonymous listener can capture it.
				holder.vvShow.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer arg0) {

						rowHolder.vvShow.start();

					}
				});



			}else{
				// Non-video rows hide the player and title overlays and load KEY_IMAGE into the
				// image view.
				holder.vvShow.setVisibility(View.GONE);
				// The overlays are hidden here because a recycled row may have shown one for a
				// video.
				holder.img.setVisibility(View.VISIBLE);
				holder.rel_titles.setVisibility(View.GONE);
				holder.rel_titles_top_left.setVisibility(View.GONE);
				holder.rel_titles_top_right.setVisibility(View.GONE);
				holder.rel_titles_bottom_right.setVisibility(View.GONE);
				holder.rel_titles_bottom_left.setVisibility(View.GONE);
				holder.rel_titles_center.setVisibility(View.GONE);
				// The image is loaded into holder.img by Constants.setHomeScreenImage using the
				// activity.
				Constants.setHomeScreenImage(activity, data.get(position).get("KEY_IMAGE"),
						holder.img);	
			}	

		}
		if (data.get(position).get("KEY_NAME") != null
				&& data.get(position).get("KEY_NAME")
				.equalsIgnoreCase("Notification")) {

			// The count is compared as the string "0"; any other value, including "00", shows the
			// badge with a leading space.
			if (!HomeScreen.notiCount.equals("0")) {

				holder.label.setVisibility(View.VISIBLE);
				holder.label.setText(" " + HomeScreen.notiCount);

			} else {
				holder.label.setVisibility(View.GONE);
				

			}
			
			
		}else if (data.get(position).get("KEY_NAME") != null
				&& data.get(position).get("KEY_NAME")
				.equalsIgnoreCase("Deals")) {

			if (!HomeScreen.sDealCount.equals("0")) {

				holder.label.setVisibility(View.VISIBLE);
				holder.label.setText(" " + HomeScreen.sDealCount);

			} else {
				holder.label.setVisibility(View.GONE);
				

			}
			
			
		}else{
			// Every other row hides the badge, since a recycled view may still show one from a
			// Notification or Deals row.
			holder.label.setVisibility(View.GONE);
		}
		// A new listener is set on each bind so that it carries this row's position rather than
		// one from an earlier use of the recycled view.
		holder.rel_parent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				listner.onMyItemClick(position,v);
			}
		});
		return design;

	
		
	}
	
	


	/**
	 * Defers to BaseAdapter, so every row uses the same view type and any row can be recycled for
	 * any position.
	 */
	public int getItemViewType(final int position) {
		return super.getItemViewType(position);
	}

}
