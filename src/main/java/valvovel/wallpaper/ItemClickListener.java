/*
 * Callback for a photo being picked, given by its position.
 */
package valvovel.wallpaper;

public interface ItemClickListener {

    void onPhotoSelected(int position);
}
