/*
 * Supplies pre-rotated image thumbnails to an AdapterView. The constructor decodes and rotates
 * every bitmap up front, one per URI. getView then only wraps a stored bitmap in a drawable, and
 * getCount and getItem read the same array.
 */
package app.fields;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.renrino.textvault.R;

import java.util.ArrayList;

import app.util.ImageUtils;
import app.util.PhoneUtils;

public class ThumbnailAdapter extends BaseAdapter
{
	private Context context;
	private Bitmap[] thumbnails;

	public ThumbnailAdapter(Context context, ArrayList<String> uris, int[] rotations)
	{
		this.context = context;
		// rotations is read at the same index as uris, so it needs at least uris.size() entries.
		// Each image is sampled against 100 dp converted to pixels for the screen density.
		thumbnails = new Bitmap[uris.size()];
		for (int i = 0; i < uris.size(); i++) {
			thumbnails[i] = ImageUtils.decodeSampledBitmap(uris.get(i), PhoneUtils.dpToPx(100));
			thumbnails[i] = ImageUtils.rotate(thumbnails[i], rotations[i]);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Bitmap bitmap = thumbnails[position];
		View view;
		// A recycled row is reused as it is; only its image is replaced.
		if (convertView != null)
			view = convertView;
		else
			view = LayoutInflater.from(context).inflate(R.layout.image_thumbnail_item, null);

		ImageView imageView = (ImageView)view.findViewById(R.id.imageView);
		BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), bitmap);
		imageView.setImageDrawable(bitmapDrawable);
		return view;
	}

	@Override
	public int getCount() {
		return thumbnails.length;
	}

	@Override
	public Object getItem(int i) {
		return thumbnails[i];
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}
}
