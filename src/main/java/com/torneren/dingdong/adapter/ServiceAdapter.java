/*
 * Lists services, each with a name and a network icon loaded through Volley's ImageLoader, which
 * is backed by the shared BitmapCache instance. Each icon URL is imageHost followed by the
 * service's icon value, where imageHost asks the host for a width scaled to the screen density.
 * Rows are recycled through a holder stored in the view tag.
 */
package com.torneren.dingdong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torneren.dingdong.R;
import com.torneren.dingdong.bean.Service;
import com.torneren.dingdong.util.BitmapCache;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.List;

public class ServiceAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<Service> services;
    private ImageLoader imageLoader;
    private String imageHost;

    /**
     * The raw List is stored as List<Service>, and getView reads each entry as a Service.
     */
    public ServiceAdapter(Context context, List services,
                          RequestQueue queue, String host) {
        inflater = LayoutInflater.from(context);
        this.services = services;
        final BitmapCache cache = BitmapCache.getInstance();
        imageLoader = new ImageLoader(queue, cache);
        float scale = context.getResources().getDisplayMetrics().density;
        // The width is 100 density-independent pixels converted to physical pixels; with density
        // 2.0 the float concatenates as "?w=200.0&i=", and the icon value is appended after i=.
        imageHost = host + "?w=" + 100.0f * scale + "&i=";
    }

    @Override
    public int getCount() {
        return services.size();
    }

    @Override
    public Object getItem(int position) {
        return services.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ServiceViewHolder holder;
        if (convertView == null) {
            holder = new ServiceViewHolder();
            convertView = inflater.inflate(R.layout.item_service, null);
            holder.imageView = (NetworkImageView) convertView
                    .findViewById(R.id.niv_image_serviceItem);
            // Default and error images are set once at inflation and cover both the wait for the
            // image and a failed load.
            holder.imageView.setDefaultImageResId(R.drawable.default_photo);
            holder.imageView.setErrorImageResId(R.drawable.default_photo);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.tv_text_serviceItem);
            convertView.setTag(holder);
        } else {
            holder = (ServiceViewHolder) convertView.getTag();
        }
        holder.nameView.setText(services.get(position).getS_name());
        holder.imageView.setImageUrl(imageHost + services.get(position).getS_icon(),
                imageLoader);
        return convertView;
    }

    class ServiceViewHolder {
        NetworkImageView imageView;
        TextView nameView;
    }
}
