// Stand-in for SimpleCropView's CropImageView (com.isseiaoki.simplecropview), which no registry
// serves. Only what CutImageActivity calls: an ImageView (Glide loads the picture into it) that
// shows a crop frame centred on the image, rotates the shown image by 90 degrees, and crops it:
// FREE crops a frame with the image's own aspect ratio, CIRCLE a square frame masked to a circle
// (transparent outside). The frame's side is setInitialFrameScale() of the image's (default 1).
// There is no dragging or resizing of the frame.
// startCrop() crops the shown bitmap at once; on a worker thread it then scales the crop down to
// fit setOutputMaxSize() (if set) and writes it to the Uri through the ContentResolver in
// setCompressFormat() (default PNG) at quality 100. The callbacks run on the main thread:
// CropCallback first, then SaveCallback. A crop that fails (no image is shown) is not saved: only
// CropCallback.onError runs.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.SaveCallback;

import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CropImageView extends ImageView {

    public enum CropMode { FREE, CIRCLE }

    public enum RotateDegrees {
        ROTATE_90D(90), ROTATE_M90D(-90);

        private final int value;

        RotateDegrees(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dimPaint = new Paint();
    private CropMode cropMode = CropMode.FREE;
    private float initialFrameScale = 1f;
    private int outputMaxWidth;
    private int outputMaxHeight;
    private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        dimPaint.setColor(0x99000000);
    }

    public void setCropMode(CropMode mode) {
        cropMode = mode;
        invalidate();
    }

    public void setInitialFrameScale(float scale) {
        initialFrameScale = Math.max(0.01f, Math.min(1f, scale));
        invalidate();
    }

    public void setOutputMaxSize(int maxWidth, int maxHeight) {
        outputMaxWidth = maxWidth;
        outputMaxHeight = maxHeight;
    }

    public void setCompressFormat(Bitmap.CompressFormat format) {
        compressFormat = format;
    }

    /** Turns the shown image by 90 degrees, clockwise for ROTATE_90D. */
    public void rotateImage(RotateDegrees degrees) {
        Bitmap shown = shownBitmap();
        if (shown == null) return;
        Matrix m = new Matrix();
        m.postRotate(degrees.getValue());
        setImageBitmap(Bitmap.createBitmap(shown, 0, 0, shown.getWidth(), shown.getHeight(), m, true));
    }

    public void startCrop(final Uri saveUri, final CropCallback cropCallback, final SaveCallback saveCallback) {
        // The crop is copied here, on the calling thread, because Glide may recycle the shown
        // bitmap once the view lets go of it; scaling and writing run on the worker.
        Bitmap source = shownBitmap();
        Bitmap frame = source == null ? null : crop(source, cropMode);
        final Bitmap croppedFrame = frame == source && frame != null ? frame.copy(frame.getConfig(), false) : frame;
        WORKER.execute(() -> {
            Bitmap cropped = scaleToOutput(croppedFrame);
            if (cropped == null) {
                mainHandler.post(() -> {
                    if (cropCallback != null) cropCallback.onError();
                });
                return;
            }
            mainHandler.post(() -> {
                if (cropCallback != null) cropCallback.onSuccess(cropped);
            });
            boolean saved = false;
            try (OutputStream out = getContext().getContentResolver().openOutputStream(saveUri)) {
                saved = out != null && cropped.compress(compressFormat, 100, out);
            } catch (Exception e) {
                saved = false;
            }
            final boolean ok = saved;
            mainHandler.post(() -> {
                if (saveCallback == null) return;
                if (ok) saveCallback.onSuccess(saveUri);
                else saveCallback.onError();
            });
        });
    }

    /** The frame inside an image of the given size: centred, in the mode's aspect ratio. */
    private RectF frame(float width, float height, CropMode mode) {
        float w = width * initialFrameScale;
        float h = height * initialFrameScale;
        if (mode == CropMode.CIRCLE) {
            w = h = Math.min(w, h);
        }
        float left = (width - w) / 2f;
        float top = (height - h) / 2f;
        return new RectF(left, top, left + w, top + h);
    }

    private Bitmap crop(Bitmap source, CropMode mode) {
        RectF f = frame(source.getWidth(), source.getHeight(), mode);
        Rect r = new Rect(Math.round(f.left), Math.round(f.top), Math.round(f.right), Math.round(f.bottom));
        if (r.width() <= 0 || r.height() <= 0) return null;
        Bitmap rect = Bitmap.createBitmap(source, r.left, r.top, r.width(), r.height());
        if (mode != CropMode.CIRCLE) return rect;
        Bitmap circle = Bitmap.createBitmap(rect.getWidth(), rect.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(rect, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(circle).drawCircle(rect.getWidth() / 2f, rect.getHeight() / 2f, rect.getWidth() / 2f, paint);
        return circle;
    }

    private Bitmap scaleToOutput(Bitmap bitmap) {
        if (bitmap == null || outputMaxWidth <= 0 || outputMaxHeight <= 0) return bitmap;
        float ratio = Math.min((float) outputMaxWidth / bitmap.getWidth(), (float) outputMaxHeight / bitmap.getHeight());
        if (ratio >= 1f) return bitmap;
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * ratio)),
                Math.max(1, Math.round(bitmap.getHeight() * ratio)), true);
    }

    /** The shown image as a bitmap (Glide hands over a BitmapDrawable; other drawables are drawn). */
    private Bitmap shownBitmap() {
        Drawable d = getDrawable();
        if (d == null) return null;
        if (d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null) {
            return ((BitmapDrawable) d).getBitmap();
        }
        int w = d.getIntrinsicWidth();
        int h = d.getIntrinsicHeight();
        if (w <= 0 || h <= 0) return null;
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        Rect old = new Rect(d.getBounds());
        d.setBounds(0, 0, w, h);
        d.draw(c);
        d.setBounds(old);
        return b;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Drawable d = getDrawable();
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) return;
        // The frame in view coordinates: the image's frame mapped through the shown image's matrix.
        RectF f = frame(d.getIntrinsicWidth(), d.getIntrinsicHeight(), cropMode);
        Matrix m = new Matrix(getImageMatrix());
        m.postTranslate(getPaddingLeft(), getPaddingTop());
        m.mapRect(f);
        Path outside = new Path();
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (cropMode == CropMode.CIRCLE) {
            outside.addOval(f, Path.Direction.CW);
            canvas.drawPath(outside, dimPaint);
            canvas.drawOval(f, framePaint);
        } else {
            outside.addRect(f, Path.Direction.CW);
            canvas.drawPath(outside, dimPaint);
            canvas.drawRect(f, framePaint);
        }
    }
}
