/*
 * Shows a grid of thumbnails for image assets listed in string array resources, and lets the user
 * open a photo in a detail screen, set it as wallpaper, or share it. onCreate sizes square columns
 * from the display, wires a RecyclerView to ThumbnailAdapter, and registers a receiver for
 * wallpaper-change broadcasts. A tap goes from the view holder to onPhotoSelected; a long press
 * builds a context menu whose item id is the adapter position and whose group id selects the
 * action. The wallpaper action first secures storage-write permission, keeping the position in
 * pendingPosition so onRequestPermissionsResult can resume. It then either streams the asset to
 * WallpaperManager or exports a copy to public storage and offers it through a chooser.
 */
package valvovel.wallpaper;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Photogallery_1602682345_828c2e918d extends AndromoActivity implements ItemClickListener {

	/**
	 * Static, so it is evaluated once when the class loads and is shared by every instance and by
	 * the static view holder, which reads it to decide whether to attach a context menu.
	 */
	private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();

    /**
     * Nothing in this class reassigns it; it gates the share menu entry and the group 3 branch of
     * onContextItemSelected.
     */
    private static boolean shareEnabled = true;

	Photogallery_1602682345_828c2e918d.ThumbnailAdapter adapter;
	int themeId = -1;
	/**
	 * Computed in onCreate from the display size and passed to the adapter as the square thumbnail
	 * edge in pixels.
	 */
	private int columnWidth;
    private int spanCount;
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	// 0 = list, 1 = grid
	private int layoutType = 1;
	private static AndromoActivity.ActivityHelper themeHelper = new AndromoActivity.ActivityHelper();

	/**
	 * Set true just before a direct WallpaperManager.setStream call and cleared on IOException or
	 * by the receiver, so the success toast appears only for changes started that way; the chooser
	 * path never sets it.
	 */
	private boolean wallpaperPending = false;
	/**
	 * Registered in onCreate and unregistered in onDestroy; final so both calls use the same
	 * instance.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
	/**
	 * Non-static inner class so it can read and reset the activity's wallpaperPending flag.
	 */
	final class WallpaperChangeReceiver extends BroadcastReceiver {

		@Override
		public final void onReceive(final Context context, final Intent intent) {
			// Wallpaper changes not started by this activity's direct path leave the flag false
			// and produce no toast.
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}

	}
	/**
	 * Holds the chosen adapter position across the asynchronous permission request so the
	 * rationale dialog or onRequestPermissionsResult can finish the wallpaper action.
	 */
	private int pendingPosition;
	/**
	 * Set to 2 before asking, matching the literal request code used without a rationale and case
	 * 2 in onRequestPermissionsResult.
	 */
	int permissionRequestCode;

	/**
	 * Static nested adapter; its item count is the length of the photo_index_files array, and each
	 * item's asset path is the gallery folder prefix plus that array's entry.
	 */
	public static final class ThumbnailAdapter extends RecyclerView.Adapter<Photogallery_1602682345_828c2e918d.ThumbnailAdapter.ThumbnailViewHolder> {
        private final LayoutInflater inflater;
        private ImageLoader imageLoader = null;
        private int thumbnailSize;
		Resources resources;
		/**
		 * Field initializers run before the constructor body, so this id is already set when the
		 * constructor reads the array.
		 */
		int arrayResId = R.array.Photogallery_1602682345_828c2e918d_photo_index_files;
		String[] photoFiles;
        private ItemClickListener itemClickListener;

        public static final class ThumbnailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private ItemClickListener listener;

            public ThumbnailViewHolder(View view, int thumbnailSize, ItemClickListener listener) {
                super(view);
                this.listener = listener;
                view.setOnClickListener(this);
                // The context menu listener is attached only when at least one action is enabled,
                // so a long press never opens a menu with just a header.
                if(wallpaperEnabled||shareEnabled) {
                	view.setOnCreateContextMenuListener(this);
                }
                thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Makes the thumbnail a square of thumbnailSize pixels on each side.
                    LinearLayout.LayoutParams thumbnailLayoutParams = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
                    thumbnail.setLayoutParams(thumbnailLayoutParams);
                }
            }

            @Override
            public final void onClick(final View view) {
                if (listener != null) {
                    // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while layout is
                    // pending or the item is being removed; it is passed through unchanged.
                    final int position = getAdapterPosition();
                    listener.onPhotoSelected(position);
                }
            }

                @Override
                public final void onCreateContextMenu(
                    final ContextMenu menu,
                    final View view,
                    final ContextMenu.ContextMenuInfo menuInfo
                ) {
                    // The position becomes the menu item id so onContextItemSelected can tell
                    // which photo was pressed; a NO_POSITION id of -1 is handed to the superclass
                    // there.
                    final int position = getAdapterPosition();
                    menu.setHeaderTitle(R.string.photo_context_menu_title);
                    if(wallpaperEnabled) {
                    	// Group 1 marks the wallpaper action and group 3 the share action;
                    	// onContextItemSelected switches on these group ids.
                    	menu. add(1, position, 0, R.string.photo_context_menu_wallpaper);
                    }
                    if(shareEnabled) {
                    	menu. add(3, position, 0, R.string.photo_context_menu_share);
                    }
                }

        }

        public ThumbnailAdapter(Context context, int thumbnailSize, ItemClickListener clickListener) {
            this.inflater = LayoutInflater.from(context);
            this.imageLoader = ImageLoader.getInstance(context);
			this.resources = context.getResources();
			this.photoFiles = this.resources.getStringArray(arrayResId);
			this.thumbnailSize = thumbnailSize;
            this.itemClickListener = clickListener;
        }

        @Override
	    public final Photogallery_1602682345_828c2e918d.ThumbnailAdapter.ThumbnailViewHolder onCreateViewHolder(
                final ViewGroup parent, final int viewType
        ) {
	    		// Inflating with the parent but attachToRoot false lets the parent's layout params
	    		// apply while leaving attachment to the RecyclerView.
	    		final LayoutInflater thumbnailViewInflater = LayoutInflater.from(parent.getContext());
	    		final View sourceView;
				sourceView = thumbnailViewInflater.inflate(R.layout.index_grid_entry, parent, false);
	    		return new ThumbnailViewHolder(sourceView, thumbnailSize, itemClickListener);
		}

	    @Override
	    public final void onBindViewHolder(final ThumbnailViewHolder holder, final int position) {
	    	final Photogallery_1602682345_828c2e918d.ThumbnailAdapter.ThumbnailViewHolder vh = holder;
	    	if((vh == null) || (vh.thumbnail == null)) {
	    		return;
	    	}
			// Uses photo_index_files, while getAssetPath uses photo_files with the same prefix; a
			// position must index both arrays alike.
			String filePath = "Photogallery_1602682345_828c2e918d/gallery_1/"+photoFiles[position];
	    	ThumbnailLoadCallback thumbnailLoadCallback = new ThumbnailLoadCallback(vh.thumbnail, filePath);
	    	// The tag records the path this view is waiting on; when load returns a drawable at
	    	// once, the image is set here and the tag cleared.
	    	vh.thumbnail.setTag(filePath);
	    	// Load the image, and set the image data in the holder's view
	    	BitmapDrawable result = imageLoader.load(filePath, thumbnailLoadCallback);
	    	// A null result leaves the view to thumbnailLoadCallback, which was given both the
	    	// view and the path.
	    	if(result!=null) {
			vh.thumbnail.setImageDrawable(result);
	    		vh.thumbnail.setTag(null);
	    	}
	    }

	    @Override
	    public final int getItemCount() {return photoFiles.length;}
	}

	private Uri exportImage(final int position, final boolean isWallpaper) {
		final String imageFilePath = getAssetPath(position);

		if (imageFilePath == "") {
			return null;
		}

        final Uri imageFileUri = Uri.parse(imageFilePath);
		if (imageFileUri == null) {
			return null;
		}

        final String imageFileName = imageFileUri.getLastPathSegment();
		String outputFileNameBase = null;
		String outputFileNameExt = null;
		// The extension keeps its dot, so "sea.jpg" gives ".jpg".
		outputFileNameExt = imageFileName.substring(imageFileName.lastIndexOf("."));
        // For a wallpaper export of "sea.jpg" the target becomes "wallpaper.jpg", or
        // "wallpaper1.jpg" and so on when taken.
        if (isWallpaper) {
            if ((imageFileName != null) && !"".equals(imageFileName)) {
				outputFileNameBase = "wallpaper";
				outputFileNameExt = imageFileName.substring(imageFileName.lastIndexOf("."));
            } else {
				outputFileNameBase = "wallpaper";
				outputFileNameExt = ".jpg";
            }
        } else {
			if ((imageFileName != null) && !"".equals(imageFileName)) {
				outputFileNameBase = imageFileName;
				outputFileNameExt = imageFileName.substring(imageFileName.lastIndexOf("."));
			} else {
				outputFileNameBase = "image";
				outputFileNameExt = ".jpg";
			}
		}
		final File WallpaperDir;
		// API 8 and later ask the platform for the public Pictures directory; older builds compose
		// the same path from the external storage root.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			WallpaperDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
					File.separator + "Wallpaper HD Hijab Cartoon");
		} else {
			WallpaperDir = new File(Environment.getExternalStorageDirectory()
					+ File.separator + "Pictures"
					+ File.separator + "Wallpaper HD Hijab Cartoon");
		}
		if (!WallpaperDir.exists()) {
			WallpaperDir.mkdirs();
		}
		String fullPathToFile = WallpaperDir.getAbsolutePath();
		if(fullPathToFile!=null) {
			fullPathToFile = uniqueFileName(
					fullPathToFile, outputFileNameBase, outputFileNameExt
			);
		}
		final Uri imageUri;
		final File imageFile;
		if(fullPathToFile!=null) {
			imageUri = Uri.parse(fullPathToFile);
			if(imageUri == null) {
				imageFile = null;
			} else {
				imageFile = new File(imageUri.getPath());
			}
		} else {
			imageUri = null;
			imageFile = null;
		}
        if (imageFile != null) {
            try {
                copyAssetToFile(
                		getResources().getAssets().openFd(imageFilePath),
                		imageFile
                );
            	// The scan broadcast makes the new file visible to MediaStore and gallery apps,
            	// which findOrInsertMediaUri relies on.
            	sendBroadcast(
            		new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", imageUri)
                );
            } catch (final IOException ex) {
                ex.printStackTrace();
                imageFile.delete();
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }
        return imageUri;
	}

	/**
	 * Looks up the MediaStore image row whose DATA column equals the file's absolute path and
	 * returns its content Uri; if no row matches, it inserts one when the file exists and returns
	 * null when it does not.
	 */
	private static Uri findOrInsertMediaUri(Context context, File file) {
    		String filePath = file.getAbsolutePath();
    	    Cursor cursor = context.getContentResolver().query(
    	            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
    	            new String[] { MediaStore.Images.Media._ID },
    	            MediaStore.Images.Media.DATA + "=? ",
    	            new String[] { filePath }, null);
    	    // The cursor is closed on both the match and no-match paths before returning.
    	    if (cursor != null && cursor.moveToFirst()) {
    	        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
    	        cursor.close();
    	        return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
    	    }
    	    if (cursor != null) {
    	        cursor.close();
    	    }
    	    if (file.exists()) {
    	        ContentValues values = new ContentValues();
    	        values.put(MediaStore.Images.Media.DATA, filePath);
    	        return context.getContentResolver().insert(
    	                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    	    } else {
    	        return null;
    	    }
	}

	private static String uniqueFileName(final String directoryName, final String baseName, final String fileType) {
        String fileName = baseName + fileType;
        File baseFile = new File(directoryName, fileName);
        int counter = 0;
        while(baseFile.exists()) {
        	counter++;
        	fileName = baseName + counter + fileType;
        	baseFile = new File(directoryName, fileName);
        }
        return "file://" + directoryName + File.separator + fileName;
	}

	/**
	 * Streams the asset into outputFile in 8 KB chunks; any IOException is printed and rethrown so
	 * exportImage can delete the file and report failure.
	 */
	private static void copyAssetToFile(final AssetFileDescriptor inputFile, final File outputFile) throws IOException {
         InputStream input = null;
         OutputStream output = null;
         try {
             input = new BufferedInputStream(inputFile.createInputStream());
             output = new BufferedOutputStream(new FileOutputStream(outputFile));
             byte[] buffer = new byte[8192];
             int count = -1;
             // read returns -1 at end of stream, and only the count bytes actually read are
             // written from the buffer.
             while ((count = input.read(buffer)) != -1) {
                 output.write(buffer, 0, count);
             }
         } catch (final IOException ex) {
             ex.printStackTrace();
             throw ex;
         } finally {
             try {
                 if (input != null) {
                     input.close();
                 }
                 if (output != null) {
                     output.close();
                 }
             } catch (final IOException ex) {
                ex.printStackTrace();
            	throw ex;
             }
         }
	}

    /**
     * Returns "" when the photo_files entry at position is empty; position must be within that
     * array or an ArrayIndexOutOfBoundsException is thrown.
     */
    private String getAssetPath(final int position) {
    	String assetPath = "";
    	final String[] wallpaperFileNames =
    		getResources().getStringArray(
    			R.array.Photogallery_1602682345_828c2e918d_photo_files
    		);
    	if(!wallpaperFileNames[position].equals("")) {
    		assetPath = "Photogallery_1602682345_828c2e918d/gallery_1/"+wallpaperFileNames[position];
    	}
    	return assetPath;
    }

    /**
     * Does nothing when wallpaper is disabled; before Gingerbread, with no legacy helper
     * available, it streams the asset straight to WallpaperManager, and otherwise it delegates to
     * attachAsWallpaper.
     */
    private void setWallpaper(final int position) {
        if(wallpaperEnabled) {
        	if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
        		&& !LegacyWallpaperHelper.isAvailable()) {
        		String assetPath = getAssetPath(position);
        		if(assetPath != "") {
                    try {
                        // The flag is raised before setStream so the change broadcast that follows
                        // a success finds it true.
                        wallpaperPending = true;
                        InputStream image = getResources().getAssets().open(assetPath);
                        WallpaperManager.getInstance(this).setStream(image);
                        image.close();
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        // Clearing the flag on failure stops a later, unrelated wallpaper change
                        // from showing the success toast.
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                     }
                }
        	} else {
        		attachAsWallpaper(position);
        	}
        }
    }

    /**
     * Exports the asset, resolves the copy to a MediaStore content Uri, and offers it to other
     * apps through an ACTION_ATTACH_DATA chooser. If no activity can take it, it falls back to the
     * legacy helper when available, otherwise to a direct setStream.
     */
    private void attachAsWallpaper(final int position) {
        if(wallpaperEnabled) {
        	String assetPath = getAssetPath(position);
    		if(assetPath != "") {
    			// wallpaperEnabled is true inside this branch, so the export is named as a
    			// wallpaper file.
    			Uri imageFileUri = exportImage(position, wallpaperEnabled);
                Uri mediaUri = findOrInsertMediaUri(
            		this, new File(imageFileUri.getPath())
                );
    			// With no MediaStore Uri, the method ends without offering a chooser or using a
    			// fallback.
    			if(mediaUri != null) {
		            Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
		            wallpaperIntent.setDataAndType(mediaUri, "image/*");
		            wallpaperIntent.putExtra("mimeType", "image/*");
		            // The grant flags let the chosen app open the MediaStore Uri.
		            wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		            Intent titledWallpaperIntent = Intent.createChooser(
						wallpaperIntent,
						getString(R.string.set_as_chooser_title)
		            );
		            titledWallpaperIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getActivityTitleForAnalytics();
		            boolean succeeded = true;
		            try {
		            	// startActivity throws ActivityNotFoundException when nothing can handle
		            	// the chooser intent, which switches to the fallbacks below.
		            	this.startActivity(titledWallpaperIntent);
		            } catch (ActivityNotFoundException e) {
		            	succeeded = false;
		            }
		            if(!succeeded) {
			        	if (LegacyWallpaperHelper.isAvailable()) {
			        		LegacyWallpaperHelper.launch(this);
			        		return;
			        	}
						try {
							if (assetPath != "") {
								try {
									wallpaperPending = true;
									InputStream image = getResources().getAssets().open(assetPath);
									WallpaperManager.getInstance(this).setStream(image);
									image.close();
									getActivityTitleForAnalytics();
								} catch (IOException e) {
									wallpaperPending = false;
									Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
								}
							}
						} catch (NullPointerException npe) {
						}
			        }
		        }
    		}
        }
    }

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Photogallery_1602682345_828c2e918d_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onContextItemSelected(final MenuItem item) {
        // The item id carries the adapter position set by the view holder; -1 means no photo item,
        // so the superclass handles it.
        int position = item.getItemId();
        if (position == -1) {
            return super.onContextItemSelected(item);
        } else {
        	boolean consumed = true;
        	// Group 1 sets the wallpaper, group 2 is consumed with no action, group 3 shares, and
        	// any other group goes to the superclass.
        	switch(item.getGroupId()) {
        		case 1:
                    if(wallpaperEnabled) {
        				permissionRequestCode = 2;
                        pendingPosition = position;
        				// When permission is already granted, the wallpaper is set at once;
        				// otherwise the request resumes later through onRequestPermissionsResult
        				// with pendingPosition.
        				if(
                            ContextCompat.checkSelfPermission(
                                this,
                                "android.permission.WRITE_EXTERNAL_STORAGE"
                            )!=PackageManager.PERMISSION_GRANTED
                        ) {
                            if(
                                ActivityCompat.shouldShowRequestPermissionRationale(
                                    this,
                                    "android.permission.WRITE_EXTERNAL_STORAGE"
                                )
                            ) {
                                DialogInterface.OnClickListener clickListener =
                                    new DialogInterface.OnClickListener() {
                                         @Override
                                         public final void onClick(
                                            final DialogInterface dialogInterface,
                                            final int which
                                        ) {
                                             // Only the OK button requests permission; Cancel
                                             // dismisses the dialog, and the wallpaper is not set.
                                             if(which == DialogInterface.BUTTON_POSITIVE) {
                                                 ActivityCompat.requestPermissions(
                                                    Photogallery_1602682345_828c2e918d.this,
                                                    new String[] {
                                                        "android.permission.WRITE_EXTERNAL_STORAGE"
                                                    },
                                                    permissionRequestCode
                                                );
                                             }
                                        }
                                     };
                                android.support.v7.app.AlertDialog Dialog =
                                    new android.support.v7.app.AlertDialog.Builder(Photogallery_1602682345_828c2e918d.this)
                                        .setMessage(getString(R.string.file_save_permission_request))
                                        .setPositiveButton(android.R.string.ok, clickListener)
                                        .setNegativeButton(android.R.string.cancel, clickListener)
                                        .create();
                                Dialog.show();
                            } else {
                                ActivityCompat.requestPermissions(
                                    this, new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"}, 2
                                );
                            }
        				} else {
        					setWallpaper(pendingPosition);
        				}
                    }
        			break;
        		case 2:
					break;
        		case 3:
                    if(shareEnabled) {
			            Intent shareIntent = null;
			            if(shareEnabled) {
				        	final Intent intent = new Intent(Intent.ACTION_SEND);
				        	// The share MIME type is fixed to JPEG whatever the asset's extension.
				        	intent.setType("image/jpeg");
				    		final String assetPath = getAssetPath(position);
				    		if(assetPath != "") {
				    			intent.putExtra(
				    					Intent.EXTRA_STREAM,
				    					Uri.parse("content://valvovel.wallpaper.provider.FileAssetProvider/" + assetPath)
				    			);
								shareIntent = Intent.createChooser(
										intent,
										getString(R.string.share_using)
								);
				    		}
			            }
			            // shareIntent stays null when the asset path is empty, so nothing is
			            // started.
			            if(shareIntent != null) {
		                	startActivity(shareIntent);
			            }
                    }
					break;
        		default:
                	consumed = super.onContextItemSelected(item);
        	}
			return consumed;
        }
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected boolean isParentReachable() {
		return themeHelper.isParentReachable(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Registers the wallpaper receiver, resolves the theme once, sizes the grid from the display,
	 * attaches the adapter, and loads the ad banner.
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter wallpaperReceiverIntentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, wallpaperReceiverIntentFilter);
        // -1 marks the theme as unresolved, so it is resolved only once for this instance.
        if (themeId == -1) {
        	themeId = ThemeResolver.resolveThemeId(this);
        }
		setToolbarTitle(R.string.Photogallery_1602682345_828c2e918d_activity_title);
		recyclerView = (RecyclerView) findViewById(R.id.recycler);
		if (recyclerView != null) {
			WindowManager windowManager = (WindowManager)getSystemService(WINDOW_SERVICE);
			Display windowDisplay = windowManager.getDefaultDisplay();
			// Takes a third of the shorter display side; on 1080x1920 that is min(360, 640) = 360,
			// giving 3 columns of exactly 360.
			columnWidth = Math.min(
				(windowDisplay.getWidth() / 3),
				(windowDisplay.getHeight() / 3)
			);
			// Integer division rounds down, so the check below adds a column when the width is not
			// an exact multiple: on 1920x1080, 1920/360 = 5 < 5.33, giving 6 columns.
			spanCount = windowDisplay.getWidth() / columnWidth;
			if(((double)spanCount) < ((double)windowDisplay.getWidth()) / ((double)columnWidth)) {
				spanCount += 1;
			}
			// The width is then split evenly, so in the 1920 example each column shrinks to 320
			// and the columns fill the screen.
			columnWidth = windowDisplay.getWidth() / spanCount;
			recyclerView.setHasFixedSize(true);
			switch (layoutType) {
				case 0:
					layoutManager =
						new LinearLayoutManager(this);
					break;
				case 1:
					layoutManager =
						new GridLayoutManager(this, spanCount);
					break;
				default:
					layoutManager =
						new LinearLayoutManager(this);
			}
			recyclerView.setLayoutManager(layoutManager);
			// The activity passes itself as the click listener, and the column width becomes the
			// thumbnail size.
			adapter = new Photogallery_1602682345_828c2e918d.ThumbnailAdapter(this, columnWidth, this);
			switch (layoutType) {
				case 1:
					// Spacing is added only for the grid layout.
					recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
					break;
				default:
					break;
			}
			recyclerView.setAdapter(adapter);
		}
		AdBannerLoader.load(this, (LinearLayout)findViewById(R.id.contentAdLayout));
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
	    AdBannerLoader.load(this, (LinearLayout)findViewById(R.id.contentAdLayout));
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * The detail class is looked up by name at runtime, so if it is absent a tap does nothing; the
	 * position travels in the "index_position" extra, and CLEAR_TOP applies when an instance is
	 * already in the stack.
	 */
	@Override
	public final void onPhotoSelected(int position) {
		try {
			Class<?> detailActivityClass;
			detailActivityClass = Class.forName("valvovel.wallpaper.Photogallery_1602682345_828c2e918d_Content");
            Intent detailIntent = new Intent(this, detailActivityClass);
            detailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            detailIntent.putExtra("index_position", position);
            ActivityLauncher.launch(this, detailIntent);
		} catch (ClassNotFoundException e) {}
	}
	
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	// Pairs with the registration in onCreate; without it the receiver would leak past the
    	// activity.
    	unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public void onRequestPermissionsResult(
	        int requestCode,
	        String[] permissions,
	        int[] grantResults
	) {
		switch (requestCode) {
			case 2:
			    // If request is cancelled, the result arrays are empty.
		        if (grantResults.length > 0
		            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
		            // Resumes with the stored position; a denial leaves the wallpaper unset and
		            // shows no message.
		            setWallpaper(pendingPosition);
		        }
			    break;
			default:
		    	// Any other request code is passed to the superclass.
		    	super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
}
