/*
 * Keeps everything a page shows in its argument bundle, so the pager can rebuild the page after
 * the fragment is destroyed or restored. onCreateView asks the shared ImageLoader for the photo: a
 * cached drawable is set at once, otherwise the ImageView stays tagged with the asset path for the
 * callback. Each caption change is written back into the arguments, so a recreated view shows the
 * latest choice.
 */
package valvovel.wallpaper;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of a detail screen: the photo with its title and caption. A long press on the photo
 * opens the screen's context menu.
 */
public class PhotoViewerFragment extends Fragment {

    private static final String ARG_ASSET_PATH = "assetPath";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_VISIBLE = "captionsVisible";

    private ImageLoader imageLoader;
    private TextView captionView;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
                                                  boolean captionsVisible, ImageLoader loader) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ASSET_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);
        fragment.setArguments(args);
        // Kept in a field rather than the bundle, so a recreated fragment starts without it.
        fragment.imageLoader = loader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A fragment restored by the pager was not made by newInstance.
        if (imageLoader == null) {
            imageLoader = ImageLoader.getInstance(getActivity());
        }
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer_fragment, container, false);

        String assetPath = args.getString(ARG_ASSET_PATH);
        ImageView photo = (ImageView) view.findViewById(R.id.photo);
        // The tag marks that the image for this path is still pending; on a cache hit it is
        // cleared just below.
        photo.setTag(assetPath);
        BitmapDrawable drawable = imageLoader.load(assetPath,
                new ThumbnailLoadCallback(photo, assetPath));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            photo.setTag(null);
        }
        registerForContextMenu(photo);

        ((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        captionView = (TextView) view.findViewById(R.id.caption);
        captionView.setText(args.getString(ARG_CAPTION));
        // No fade when the view is first built; the stored choice is applied directly.
        setCaptionsVisible(args.getBoolean(ARG_CAPTIONS_VISIBLE), false);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so setCaptionsVisible calls while the page is off-screen only update the
        // arguments and do not touch a detached view.
        captionView = null;
    }

    /**
     * Shows or hides the caption, fading when animate. Before the view exists the choice is kept
     * for it.
     */
    public void setCaptionsVisible(boolean visible, boolean animate) {
        // Written first, even with no view, so onCreateView reads the latest state when the page
        // is rebuilt.
        getArguments().putBoolean(ARG_CAPTIONS_VISIBLE, visible);
        if (captionView == null) {
            return;
        }
        captionView.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (animate) {
            // Fading in runs alpha 0 to 1 and fading out 1 to 0, each over 300 ms.
            AlphaAnimation fade = new AlphaAnimation(visible ? 0f : 1f, visible ? 1f : 0f);
            fade.setDuration(300);
            captionView.startAnimation(fade);
        }
    }
}
