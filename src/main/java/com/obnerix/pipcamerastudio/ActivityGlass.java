/*
 * Lets the user set a photo inside a decorative frame. The photo shows through a masked window in
 * the frame, and a Gaussian-blurred copy of it fills the background; the composed view can then be
 * passed on to ActivityEdit. onCreate loads the first frame and mask from assets, then loads the
 * photo named by the IMAGEPATH extra and sizes the content area to the frame's aspect ratio.
 * Tapping a thumbnail swaps the frame and mask, blurs the background again and places the mask
 * window using a per-frame pixel rectangle scaled to the content view. The gallery button replaces
 * the background, the foreground or both, with FROM carrying that choice from the click through to
 * onActivityResult.
 */
package com.obnerix.pipcamerastudio;

import ais.application.AdApplication;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.arthisoftlib.AISCommon;
import com.arthisoftlib.ArthisoftActivity;
import com.christophesmet.android.views.maskableframelayout.MaskableFrameLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.pipcamerastudio.adapter.GlassAdapter;
import com.pipcamerastudio.customviews.HorizontalListView;
import com.pipcamerastudio.customviews.TouchImageView;
import com.pipcamerastudio.util.GPUImageFilterTools;
import com.prodocreator.pipcamera.R;

import java.io.IOException;

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;

/**
 * Class of the Glass screen
 */
public class ActivityGlass extends ArthisoftActivity implements View.OnClickListener {

	// Object declarations
	private ActivityGlass context;
	/**
	 * Container the application object fills with a banner in loadAd; it is looked up in
	 * DefineViews before the first loadAd call.
	 */
	LinearLayout adLayout;
	AISCommon aisCommon;

	// UI Design declarations
	private RelativeLayout rl_glass_content, rl_glass_content_border;
	private RelativeLayout rl_maskable;
	private LinearLayout ll_glass_back;
	private LinearLayout ll_glass_done;
	private LinearLayout ll_glass_gallery;
	private ImageView ivGlassFrontFrame;
	private TouchImageView ivGlassBackBlur;
	private HorizontalListView hl_glass_style;
	/**
	 * Movable foreground photo inside the mask window. It stays invisible until the first delayed
	 * mask layout in LayoutParamsFixer has run.
	 */
	private TouchImageView glass_touch_image_view;
	private GlassAdapter adapterGlass;
	private String[] basiclist;
	/**
	 * File names from the Frame and Frame_mask asset folders. An item position is used directly as
	 * an index here and into the thumbnail list, so the same index has to pick a matching
	 * thumbnail, frame and mask.
	 */
	private String[] frameList, frameMaskList;
	private MaskableFrameLayout glass_maskable;
	private WindowManager.LayoutParams lp_dialog_alert;

	// Interstitial AD
	private InterstitialAd mInterstitial;
	private AdRequest request;
	private AdView mAdView;
	AdApplication myApp;

	// Image and filter variables
	private Bitmap bitmap, scaleBitmap;
	private String imageFilename;
	private GPUImageView glass_gpuimage;
	private GPUImageFilter mFilter;
	private int mCountPage = 0;
	private String ASSET_FOLDER_GLASS_FRAME = "Frame";
	private String ASSET_FOLDER_GLASS_MASK = "Frame_mask";
	private GPUImageFilterTools.FilterAdjuster mFilterAdjuster;
	/**
	 * Scratch values for SetMaskLayoutSize: the frame bitmap's size (bwd, bhe), the content view's
	 * size (imgw, imgh) and the scaled mask window size (widht_p, height_p).
	 */
	private int bwd = 0, bhe = 0, imgw = 0, imgh = 0, widht_p = 0,
			height_p = 0;

	// Layout parameters
	private WindowManager.LayoutParams lp;
	private FrameLayout.LayoutParams lp1;
	private float ratio, imgRatio, width, height;
	/**
	 * Each row gives the mask window's width, height, left margin and top margin in frame-bitmap
	 * pixels, and is read by frame position in GlassAdapter and LayoutParamsFixer.
	 */
	private int[][] arrays_params = new int[][] { { 250, 440, 136, 85 },
			{ 460, 373, 66, 120 }, { 369, 435, 120, 100 },
			{ 290, 500, 55, 137 }, { 452, 306, 0, 166 }, { 506, 462, 50, 160 },
			{ 433, 422, 129, 77 }, { 465, 500, 62, 64 }, { 680, 580, 34, 128 },
			{ 615, 615, 0, 0 }, { 612, 612, 0, 0 }, { 512, 411, 50, 138 },
			{ 404, 422, 100, 52 }, { 383, 457, 122, 58 }, { 573, 421, 0, 108 },
			{ 166, 230, 233, 267 }, { 424, 424, 38, 140 },
			{ 260, 260, 230, 162 }, { 323, 294, 141, 95 },
			{ 579, 375, 10, 110 }, { 358, 450, 128, 37 },
			{ 271, 354, 278, 152 }, { 377, 377, 200, 190 },
			{ 430, 430, 134, 60 }, { 410, 300, 168, 150 },
			{ 230, 445, 340, 108 }, { 403, 403, 70, 100 },
			{ 290, 356, 43, 220 }, { 260, 520, 297, 54 },
			{ 329, 227, 145, 310 }, { 435, 435, 175, 170 },
			{ 410, 430, 100, 64 }, { 420, 367, 95, 140 },
			{ 415, 415, 98, 98 }, { 415, 415, 97, 97 }, { 406, 406, 100, 100 },
			{ 315, 415, 140, 96 }, { 175, 360, 404, 90 }, { 522, 522, 40, 40 },
			{ 350, 360, 135, 222 }, { 360, 310, 134, 280 },
			{ 220, 380, 143, 104 }, { 285, 409, 163, 100 },
			{ 111, 111, 111, 111 }, { 332, 392, 262, 158 },
			{ 366, 367, 38, 48 }, { 414, 426, 89, 92 }, { 600, 600, 1, 1 },
			{ 500, 387, 100, 118 } };
	/**
	 * Zero means the next SetMaskLayoutSize run will blur the background first. ChangeBackground
	 * and ChangeForeground set it back to zero.
	 */
	private int cnt_layset = 0;
	private boolean FLAG_SQ = true;
	private boolean FLAG_PO = false;

	// Dialogs
	private Dialog dialog, dialog_alert;

	// Constants
	private final int INTENT_GALLERY = 100;

	private int FROM = 0;
	/**
	 * Shared loader settings: images are cached in memory and on disk, EXIF orientation is
	 * applied, and decoding uses ARGB_8888. Because of the caching, removeimagecache is needed
	 * before a rewritten file is read again.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
	.cacheInMemory(true)
	.showImageOnLoading(R.drawable.icon_loading) // Show loading until the image is retrieved
	.cacheOnDisk(true)
	.considerExifParams(true)
	.bitmapConfig(Bitmap.Config.ARGB_8888)
	.build();

	/**
	 * Position of the last tapped thumbnail. It starts at 0, matching the frame shown in
	 * GlassAdapter, and onClick uses it to decide whether the gallery button asks background or
	 * foreground.
	 */
	private int SELECTED_FRAME = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_glass);
		context = this;
		aisCommon = new AISCommon(context);

		mAdView = (AdView) findViewById(R.id.adView);
		mAdView.loadAd(new AdRequest.Builder().build());
		// Create the interstitial.
		mInterstitial = new InterstitialAd(this);
		// After an interstitial is closed, the listener requests a new ad with the same request,
		// so one is loaded before it is needed again.
		mInterstitial.setAdUnitId(getResources().getString(R.string.INTERSTITIAL_UNIT_ID));
		// Create ad request.
		request = new AdRequest.Builder().build();
		// Begin loading your interstitial.
		mInterstitial.loadAd(request);

		mInterstitial.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				mInterstitial.loadAd(request);
			}
		});

		// DefineViews must run before the photo loads, because it loads the first frame into
		// scaleBitmap, and SetLayoutParams in the load callback reads that bitmap.
		DefineViews(); // Define layout objects
		// Both dialogs are built once here and reused each time they are shown.
		ChangeImageDialog();
		DialogBack(); // Define the layout available in the dialog

		// Set Font
		final Typeface tf = Typeface.createFromAsset(getAssets(), "Font/100.otf");
		TextView tv_glass_header = (TextView) findViewById(R.id.tv_glass_header);
		tv_glass_header.setTypeface(tf);

		// Load required image
		String imagePath = getIntent().getExtras().getString("IMAGEPATH");
		// The loader calls back when the load ends: onLoadingComplete on success, onLoadingFailed
		// on failure. The progress dialog opened in onLoadingStarted is closed on either path.
		ImageLoader.getInstance().loadImage(imagePath, options, new ImageLoadingListener() {

			ProgressDialog progressDialog;

			@Override
			public void onLoadingStarted(String imageUri, View view) {
				// The framed area stays hidden until the photo is in place, so the user never sees
				// it sized for no image.
				rl_glass_content_border.setVisibility(View.INVISIBLE);
				progressDialog = ProgressDialog.show(context, "", getResources()
						.getString(R.string.alt_please_wait), false);
			}

			// Passing a null bitmap sends failures through onLoadingComplete, which finishes the
			// screen and still dismisses the progress dialog.
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				// No image: close the screen and the dialog
				onLoadingComplete(imageUri, view, null);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				bitmap = loadedImage;
				
				if (bitmap==null) {
					finish();
					
				} else {
					// Set Image from the loaded Bitmap
					ivGlassBackBlur.setImageBitmap(bitmap);
					glass_touch_image_view.setImageBitmap(bitmap);
					// The GPU view receives the unblurred photo; ImageBlur later renders it
					// through the blur filter into ivGlassBackBlur.
					glass_gpuimage.setImage(bitmap);

					SetLayoutParams(); // Set layout according to the frame size

				}
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				rl_glass_content_border.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Requests the banner again each time the screen comes back into view, in addition to the
		// request made in DefineViews.
		loadAd();
	}

	/**
	 * Define layout objects
	 */
	private void DefineViews() {
		adLayout = (LinearLayout) findViewById(R.id.adLayout);
		myApp = (AdApplication) getApplication();
		loadAd();

		ll_glass_back = (LinearLayout) findViewById(R.id.ll_glass_back);
		ll_glass_done = (LinearLayout) findViewById(R.id.ll_glass_done);
		ll_glass_gallery = (LinearLayout) findViewById(R.id.ll_glass_gallery);

		ll_glass_back.setOnClickListener(this);
		ll_glass_done.setOnClickListener(this);
		ll_glass_gallery.setOnClickListener(this);

		rl_glass_content_border = (RelativeLayout) findViewById(R.id.rl_glass_content_border);
		rl_glass_content = (RelativeLayout) findViewById(R.id.rl_glass_content);
		rl_maskable = (RelativeLayout) findViewById(R.id.rl_maskable);
		glass_gpuimage = (GPUImageView) findViewById(R.id.glass_gpuimage);
		ivGlassBackBlur = (TouchImageView) findViewById(R.id.ivGlassBackBlur);
		ivGlassFrontFrame = (ImageView) findViewById(R.id.ivGlassFrontFrame);
		hl_glass_style = (HorizontalListView) findViewById(R.id.hl_glass_style);
		glass_maskable = (MaskableFrameLayout) findViewById(R.id.glass_maskable);
		glass_touch_image_view = (TouchImageView) findViewById(R.id.glass_touch_image_view);
		// Hidden at first; LayoutParamsFixer shows it after the mask window has been sized.
		glass_touch_image_view.setVisibility(View.INVISIBLE);
		GlassAdapter();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_glass_back:
			onBackPressed();
			break;
		case R.id.ll_glass_done:
			// The snapshot covers only rl_glass_content, so the framed picture is saved without
			// the border layout or the controls.
			bitmap = getSnap(rl_glass_content); // Create snap of the current view
			String imagePath = aisCommon.saveTemporaryBitmap(bitmap, "Temp.png");
			// The temporary file keeps the same name on every save, so its entries in the memory
			// and disk caches are removed. Otherwise the next screen could be shown a stale
			// earlier snapshot.
			removeimagecache("file://" + imagePath);
			Intent intent = new Intent(getApplicationContext(), ActivityEdit.class);
			intent.putExtra("FROM", 1);
			intent.putExtra("IMAGEPATH", imagePath);
			startActivity(intent); // Move to edit screen
			break;

		case R.id.ll_glass_gallery:
			// For frames 0 to 43 the user chooses background or foreground in the dialog. For any
			// later frame one picked image replaces both, with FROM = 2.
			if (SELECTED_FRAME >= 0 && SELECTED_FRAME < 44) {
				ShowChangeImageDialog();
			} else {
				FROM = 2;
				Intent i = new Intent(Intent.ACTION_PICK,
						android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(i, INTENT_GALLERY);
			}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		ShowBackDialog();
	}

	/**
	 * The background is rendered through a Gaussian blur in the GPU view, and the captured result
	 * is shown in ivGlassBackBlur. It is called on every thumbnail tap, once after each cnt_layset
	 * reset, and one second after a background change.
	 */
	private void ImageBlur() {
		GPUImageGaussianBlurFilter gpu_blur = new GPUImageGaussianBlurFilter();
		mFilter = gpu_blur;
		mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
		mFilterAdjuster.adjust(600);
		glass_gpuimage.setFilter(gpu_blur);
		try {
			// capture renders the GPU view's current image and filter into a bitmap; if the thread
			// is interrupted, the background keeps its previous image.
			ivGlassBackBlur.setImageBitmap(glass_gpuimage.capture());
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	private void SetLayoutParams() {
		// Posting the work delays it until rl_glass_content has been laid out, so getWidth and
		// getHeight return real sizes and not zero.
		rl_glass_content.post(new Runnable() {

			@Override
			public void run() {

				// The frame bitmap is fitted inside the content view at its own aspect ratio. For
				// example, with a 1000x1500 view (ratio 0.67) and a 600x800 frame (0.75), width
				// becomes 1000 and height 1000*800/600 = 1333.3. The border is then set to
				// 950x1283 and the content to 930x1263.
				ratio = rl_glass_content.getWidth() * 1.0f / rl_glass_content.getHeight();
				imgRatio = scaleBitmap.getWidth() * 1.0f / scaleBitmap.getHeight();
				if (ratio > imgRatio) {
					height = rl_glass_content.getHeight();
					width = height * scaleBitmap.getWidth() / scaleBitmap.getHeight();

				} else {
					width = rl_glass_content.getWidth();
					height = width * scaleBitmap.getHeight() / scaleBitmap.getWidth();

				}
				Log.e("SetLayoutParams", "SetLayoutParams: " + "ActualWidth:" + width
						+ " ActualHeight:" + height);
				// The border is 50 px smaller than the fitted size and the content is 70 px
				// smaller, leaving a 10 px band of border on each side around the centred content.
				RelativeLayout.LayoutParams params_border = new RelativeLayout.LayoutParams(
						(int) width - 50, (int) height - 50);
				params_border.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
				rl_glass_content_border.setLayoutParams(params_border);

				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						(int) width - 70, (int) height - 70);
				params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
				rl_glass_content.setLayoutParams(params);

			}
		});

	}

	/**
	 * Returns both containers to centred WRAP_CONTENT so the next SetLayoutParams measures them
	 * without the size applied earlier.
	 */
	private void ResetLayoutParams() {
		RelativeLayout.LayoutParams params_border = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params_border.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		rl_glass_content_border.setLayoutParams(params_border);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		rl_glass_content.setLayoutParams(params);

	}

	private void GlassAdapter() {
		AssetManager assetManagerfilter = getAssets();
		try {
			// A failed listing is only logged. The adapter and the frameList[0] and
			// frameMaskList[0] lookups below then depend on these arrays having been filled.
			basiclist = assetManagerfilter.list("Glass_Thumb");
			frameList = assetManagerfilter.list(ASSET_FOLDER_GLASS_FRAME);
			frameMaskList = assetManagerfilter.list(ASSET_FOLDER_GLASS_MASK);
		} catch (IOException e2) {
			e2.printStackTrace();
		}
		adapterGlass = new GlassAdapter(this, basiclist);
		hl_glass_style.setAdapter(adapterGlass);

		// The first frame is loaded synchronously into scaleBitmap, which both SetLayoutParams and
		// SetMaskLayoutSize read for the frame's pixel size.
		scaleBitmap = ImageLoader.getInstance().loadImageSync(
				"assets://" + ASSET_FOLDER_GLASS_FRAME + "/" + frameList[0], options);
		ivGlassFrontFrame.setImageBitmap(scaleBitmap);
		glass_maskable.setMask(new BitmapDrawable(getResources(), ImageLoader.getInstance()
				.loadImageSync("assets://" + ASSET_FOLDER_GLASS_MASK + "/" + frameMaskList[0],
						options)));
		// The window is placed once straight away and again by LayoutParamsFixer after one second,
		// when the content view should have its final size.
		SetMaskLayoutSize(arrays_params[0][0], arrays_params[0][1], arrays_params[0][2],
				arrays_params[0][3]);

		LayoutParamsFixer(0);
		FLAG_SQ = true;
		FLAG_PO = false;
		hl_glass_style.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				ImageBlur();

				SELECTED_FRAME = position;

				// Marks the tapped thumbnail in the adapter and redraws the strip.
				adapterGlass.setSel(position);
				adapterGlass.notifyDataSetChanged();

				// Positions 0 to 50 load their own frame; any later position reuses frame 51.
				if (position >= 0 && position < 51) {
					ivGlassFrontFrame
							.setImageBitmap(ImageLoader.getInstance().loadImageSync("assets://"
									+ ASSET_FOLDER_GLASS_FRAME + "/" + frameList[position], options));
				} else {
					ivGlassFrontFrame
							.setImageBitmap(ImageLoader.getInstance().loadImageSync("assets://"
									+ ASSET_FOLDER_GLASS_FRAME + "/" + frameList[51], options));
				}

				// Positions 0 to 43 have their own mask, and 44 to 50 all share mask 44, each with
				// its own row of arrays_params. For later positions the mask and window are left
				// as they were.
				if (position >= 0 && position < 44) {
					glass_maskable.setMask(new BitmapDrawable(getResources(), ImageLoader
							.getInstance().loadImageSync(
									"assets://" + ASSET_FOLDER_GLASS_MASK + "/"
											+ frameMaskList[position], options)));
					SetMaskLayoutSize(arrays_params[position][0], arrays_params[position][1],
							arrays_params[position][2], arrays_params[position][3]);
					LayoutParamsFixer(position);
				} else if (position >= 44 && position < 51) {
					glass_maskable.setMask(new BitmapDrawable(getResources(), ImageLoader
							.getInstance().loadImageSync(
									"assets://" + ASSET_FOLDER_GLASS_MASK + "/"
											+ frameMaskList[44], options)));
					SetMaskLayoutSize(arrays_params[position][0], arrays_params[position][1],
							arrays_params[position][2], arrays_params[position][3]);
					LayoutParamsFixer(position);
				}

			}
		});
	}

	private void LayoutParamsFixer(final int position) {
		// A 1000 ms timer whose 500 ms ticks do nothing. Only onFinish matters: it applies the
		// window size for the given position again and shows the foreground view.
		CountDownTimer countTimerSetLayout = new CountDownTimer(1000, 500) {

			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
				SetMaskLayoutSize(arrays_params[position][0], arrays_params[position][1],
						arrays_params[position][2], arrays_params[position][3]);
				glass_touch_image_view.setVisibility(View.VISIBLE);
			}
		};
		countTimerSetLayout.start();
	}

	private void LayoutParamsFixerOnItemClick(final int position) {
		// Makes the chosen frame the new scaleBitmap, then clears and recomputes the content size
		// from that frame's aspect ratio.
		scaleBitmap = ImageLoader.getInstance().loadImageSync(
				"assets://" + ASSET_FOLDER_GLASS_FRAME + "/" + frameList[position], options);
		ResetLayoutParams();
		SetLayoutParams();
	}

	/**
	 * Set the size of the two integrated images and reposition them
	 * according to the new Layout
	 */
	private void SetMaskLayoutSize(final int req_width, final int req_height,
			final int rel_margin_left, final int req_margin_top) {

		rl_glass_content.post(new Runnable() {

			@Override
			public void run() {
				// Rectangles in arrays_params are in pixels of the frame bitmap stored in
				// scaleBitmap, so they are scaled by the ratio of content size to bitmap size.
				bwd = scaleBitmap.getWidth();
				bhe = scaleBitmap.getHeight();
				Log.e("bwd : bhe  = ", bwd + " : " + bhe);

				// Only the first run after cnt_layset is reset does the blur; later runs only move
				// the window.
				if (cnt_layset == 0) {
					ImageBlur();
					cnt_layset++;
				}
				imgw = rl_glass_content.getWidth();
				imgh = rl_glass_content.getHeight();
				Log.e("imgw : imgh  = ", imgw + " : " + imgh);
				// Integer arithmetic truncates. For example, row {250, 440, 136, 85} with a
				// 600x800 frame and a 300x400 content view gives a 125x220 window at left 68 and
				// top 42 (42.5 truncated).
				widht_p = (req_width * imgw) / bwd;
				height_p = (req_height * imgh) / bhe;
				Log.e("widht_p : height_p  = ", widht_p + " : " + height_p);
				int margin_left = (rel_margin_left * imgw) / bwd;
				int margin_top = (req_margin_top * imgh) / bhe;
				Log.e("margin_left : margin_top  = ", margin_left + " : " + margin_top);
				lp1 = new FrameLayout.LayoutParams(widht_p, height_p);
				lp1.setMargins(margin_left, margin_top, 0, 0);
				rl_maskable.setLayoutParams(lp1);
				// The frame image is brought to the front so its border is drawn over the resized
				// mask window.
				ivGlassFrontFrame.bringToFront();
				rl_maskable.invalidate();
				glass_maskable.invalidate();
				Log.e("glass_maskable = ",
						glass_maskable.getWidth() + " : " + glass_maskable.getHeight());
			}
		});

	}

	private Bitmap getSnap(View v) {
		// The bitmap takes the view's current size, so the view must already be laid out;
		// Bitmap.createBitmap throws for a zero width or height.
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		v.draw(c);
		return b;
	}

	/**
	 * Set layout for the change image dialog
	 */
	private void ChangeImageDialog() {
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_glass_change_image);
		final TextView tvCiTitile = (TextView) dialog.findViewById(R.id.tvCiTitile);
		final TextView tvBackground = (TextView) dialog.findViewById(R.id.tvBackground);
		final TextView tvForeground = (TextView) dialog.findViewById(R.id.tvForeground);
		tvCiTitile.setTextSize(25f);
		tvBackground.setTextSize(20f);
		tvForeground.setTextSize(20f);
		final LinearLayout ll_ci_background = (LinearLayout) dialog
				.findViewById(R.id.ll_ci_background);
		final LinearLayout ll_ci_foreground = (LinearLayout) dialog
				.findViewById(R.id.ll_ci_foreground);
		final Typeface tf = Typeface.createFromAsset(getAssets(), "Font/100.otf");
		// The same asset font is applied to the title and both option labels.
		int[] tvID = { R.id.tvCiTitile, R.id.tvBackground, R.id.tvForeground };
		for (int i = 0; i < tvID.length; i++) {
			TextView tv = (TextView) dialog.findViewById(tvID[i]);
			tv.setTypeface(tf);
		}
		ll_ci_background.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// FROM records which layer the picker is for; onActivityResult reads it when the
				// picked image comes back.
				FROM = 0;
				Intent i = new Intent(Intent.ACTION_PICK,
						android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(i, INTENT_GALLERY);
				dialog.cancel();
			}
		});
		ll_ci_foreground.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FROM = 1;
				Intent i = new Intent(Intent.ACTION_PICK,
						android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(i, INTENT_GALLERY);
				dialog.cancel();
			}
		});
		// The size is computed once here and applied in ShowChangeImageDialog. Width is three
		// quarters of the screen width and height is half of it, e.g. 810x540 on a 1080 px wide
		// screen.
		lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		int[] size = new AISCommon(context).getScreenSizeInPixels();
		lp.width = size[0] - (size[0] / 4);
		lp.height = size[0] / 2;
	}

	/**
	 * Show the change image dialog
	 */
	private void ShowChangeImageDialog() {
		dialog.show();
		// The background and size are set after show(), so the window applies them on top of the
		// dialog's default appearance.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.getWindow().setAttributes(lp);
	}

	/**
	 * var FROM:
	 * 0 - Change background
	 * 1 - Change foreground
	 * 2 - Change both
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case INTENT_GALLERY:
			// A cancelled picker or a missing result leaves the screen unchanged.
			if (resultCode == RESULT_OK && data != null) {
				Uri selectedImage = data.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null,
						null, null);
				cursor.moveToFirst();
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				imageFilename = cursor.getString(columnIndex);
				cursor.close();
				if (FROM == 0) {
					ChangeBackground(imageFilename); // Change background to the picked image
				} else if (FROM == 1) {
					ChangeForeground(imageFilename); // Change foreground to the picked image
				} else if (FROM == 2) {
					// When both layers change, the same file is loaded twice, once for the
					// foreground view and once for the background.
					ChangeForeground(imageFilename); // Change foreground to the picked image
					ChangeBackground(imageFilename); // Change background to the picked image
				}
			}
			break;
		}
	} // On Activity Result

	/**
	 * Function to change the background
	 * 
	 * @param imageFilename
	 */
	private void ChangeBackground(String imageFilename) {
		// Resetting cnt_layset makes the next mask layout run blur the background again.
		cnt_layset = 0;
		bitmap = ImageLoader.getInstance().loadImageSync("file://" + imageFilename, options);
		ivGlassBackBlur.setImageBitmap(bitmap);
		glass_gpuimage.setImage(bitmap);
		// The blur runs one second after the new image is handed to the GPU view, not right away;
		// the 500 ms ticks do nothing.
		CountDownTimer count = new CountDownTimer(1000, 500) {

			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
				ImageBlur();
			}
		};
		count.start();
	}

	/**
	 * Function to change the foreground
	 * 
	 * @param imageFilename
	 */
	private void ChangeForeground(String imageFilename) {
		// The foreground only replaces the image in the touch view; the frame, mask and window
		// placement stay as they are.
		cnt_layset = 0;
		bitmap = ImageLoader.getInstance().loadImageSync("file://" + imageFilename, options);
		glass_touch_image_view.setImageBitmap(bitmap);
	}

	/**
	 * Set layout for show Alert dialog
	 */
	private void DialogBack() {
		dialog_alert = new Dialog(this);
		dialog_alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog_alert.setContentView(R.layout.dialog_alert);
		final TextView tvAlertMessage = (TextView) dialog_alert.findViewById(R.id.tvAlertMessage);
		final LinearLayout btnYes = (LinearLayout) dialog_alert.findViewById(R.id.btnYes);
		final LinearLayout btnNo = (LinearLayout) dialog_alert.findViewById(R.id.btnNo);
		tvAlertMessage.setText(getResources().getString(R.string.alt_go_back_msg));
		Typeface tf = Typeface.createFromAsset(getAssets(), "Font/100.otf");
		int[] tvID = { R.id.tvAlertMessage, R.id.tvYes, R.id.tvNo };
		for (int i = 0; i < tvID.length; i++) {
			TextView tv = (TextView) dialog_alert.findViewById(tvID[i]);
			tv.setTypeface(tf);
		}
		btnYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Yes closes the screen; No only closes the dialog and leaves the edit as it is.
				finish();
				dialog_alert.cancel();
			}
		});
		btnNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog_alert.cancel();
			}
		});
		lp_dialog_alert = new WindowManager.LayoutParams();
		lp_dialog_alert.copyFrom(dialog_alert.getWindow().getAttributes());
		// Uses the same sizing rule as the change image dialog: three quarters of the screen width
		// wide, half the screen width high.
		int[] size = new AISCommon(context).getScreenSizeInPixels();
		lp_dialog_alert.width = size[0] - (size[0] / 4);
		lp_dialog_alert.height = size[0] / 2;
	}

	/**
	 * Show the go back dialog
	 */
	private void ShowBackDialog() {
		dialog_alert.show();
		dialog_alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog_alert.getWindow().setAttributes(lp_dialog_alert);
	}

	/**
	 * Loading Advertisement
	 */
	void loadAd() {
		// The application object places its ad into adLayout; the loaded-listener does nothing, so
		// the result of the ad load is ignored here.
		myApp.setAdToLayout(adLayout, context);
		myApp.setOnAdLoadedListener(new AdApplication.AdLoadedListener() {

			@Override
			public void onAdLoaded(boolean isAdLoaded) {
			}
		});
	}

	public void removeimagecache(String uri) {
		MemoryCacheUtils.removeFromCache(uri, ImageLoader.getInstance().getMemoryCache());
		DiskCacheUtils.removeFromCache(uri, ImageLoader.getInstance().getDiskCache());
	}

}
