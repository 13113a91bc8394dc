/*
 * Works out the pixel size a video surface should take inside its parent. The inputs are the two
 * MeasureSpecs a view gets in onMeasure plus the video size, sample aspect ratio, rotation and
 * render mode given through the setters. measure stores the result, which getMeasuredWidth and
 * getMeasuredHeight then return. The view is held only weakly and is not touched by the sizing
 * math.
 */
package com.vallator.dvr.gomoto.ui.ijk;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

public final class VideoSizeHelper {

    /**
     * Weak, so the helper does not keep the view alive; getView returns null once the view has
     * been collected.
     */
    private WeakReference<View> viewRef;

    /** 播放的视频宽高 */
    private int videoWidth;
    /**
     * Both sizes stay 0 until setVideoSize is called, and while either is 0 measure keeps the
     * getDefaultSize result.
     */
    private int videoHeight;

    /**
     * Results of the latest measure call; they are 0 before the first call.
     */
    private int measuredWidth;
    private int measuredHeight;

    /** 视频帧的采样比例 */
    private int videoSarNum;

    /**
     * The sample ratio is applied only when both parts are positive; 720x576 with 16/15 gives 1.25
     * * 16 / 15 ≈ 1.333.
     */
    private int videoSarDen;

    /** 播放的视频角度 */
    private int videoRotation;

    /** 渲染模式 */
    private int renderMode = RENDER_FIT_PARENT;


    public VideoSizeHelper(View view) {
        this.viewRef = new WeakReference<>(view);
    }


    /**
     * Because the specs are swapped first for 90 or 270 degrees, the stored width and height
     * describe the unrotated video. They are not swapped back.
     */
    public void measure(int widthMeasureSpec, int heightMeasureSpec) {

        // 旋转 90/270 度时交换宽高
        if (videoRotation == DEGREE_90 || videoRotation == DEGREE_270) {
            int tempSpec = widthMeasureSpec;
            widthMeasureSpec = heightMeasureSpec;
            heightMeasureSpec = tempSpec;
        }

        // 默认宽高以视频尺寸为准
        int width = View.getDefaultSize(videoWidth, widthMeasureSpec);
        int height = View.getDefaultSize(videoHeight, heightMeasureSpec);

        // The getDefaultSize values above survive only when a video dimension is 0: AT_MOST and
        // EXACTLY specs give the spec size, and UNSPECIFIED gives the video size.
        if (renderMode == RENDER_MATCH_PARENT) {
            // 直接使用传入的 MeasureSpec
            width = widthMeasureSpec;
            height = heightMeasureSpec;
        } else if (videoWidth > 0 && videoHeight > 0) {

            int widthSpecMode = View.MeasureSpec.getMode(widthMeasureSpec);
            int widthSpecSize = View.MeasureSpec.getSize(widthMeasureSpec);
            int heightSpecMode = View.MeasureSpec.getMode(heightMeasureSpec);
            int heightSpecSize = View.MeasureSpec.getSize(heightMeasureSpec);
            width = widthSpecSize;
            height = heightSpecSize;

            if (widthSpecMode == View.MeasureSpec.AT_MOST && heightSpecMode == View.MeasureSpec.AT_MOST) {
                // For example, a 1080x720 spec gives 1.5. A zero height size yields an infinite
                // float rather than an exception.
                float specAspectRatio = (float) widthSpecSize / (float) heightSpecSize;
                float displayAspectRatio;

                if (renderMode == RENDER_16_9_FIT_PARENT) {
                    // With a 90 or 270 degree rotation the forced ratio is inverted to 9:16 or
                    // 3:4.
                    displayAspectRatio = (videoRotation == DEGREE_90 || videoRotation == DEGREE_270) ? 9f / 16f : 16f / 9f;
                } else if (renderMode == RENDER_4_3_FIT_PARENT) {
                    displayAspectRatio = (videoRotation == DEGREE_90 || videoRotation == DEGREE_270) ? 3f / 4f : 4f / 3f;
                } else {
                    displayAspectRatio = (float) videoWidth / (float) videoHeight;
                    if (videoSarNum > 0 && videoSarDen > 0)
                        displayAspectRatio = displayAspectRatio * videoSarNum / videoSarDen;
                }

                // A 1280x720 video (about 1.778) in a 1080x720 spec (1.5) is wider, so this is
                // true.
                boolean shouldBeWider = displayAspectRatio > specAspectRatio;

                switch (renderMode) {
                    // This branch never grows past the video's own size, and any unrecognised mode
                    // also lands here. A 640x360 video in 1080x720 stays 640x360.
                    case RENDER_WRAP_CONTENT:
                    default:
                        // 以视频本身宽高为基准, 适应屏幕
                        if (shouldBeWider) {
                            // too wide, fit video width
                            width = Math.min(videoWidth, widthSpecSize);
                            height = (int) ((float) width / displayAspectRatio);
                        } else {
                            // too high, fit video height
                            height = Math.min(videoHeight, heightSpecSize);
                            width = (int) ((float) height * displayAspectRatio);
                        }
                        break;

                    // One side overflows the spec. For the 1280x720 video in 1080x720, the width
                    // becomes 720 * 1.778 ≈ 1280 and the height stays 720.
                    case RENDER_FILL_PARENT:
                        // 以屏幕的宽高为基准, 铺满屏幕
                        if (shouldBeWider) {
                            // too wide, keep the height and overflow the width
                            width = (int) ((float) heightSpecSize * displayAspectRatio);
                        } else {
                            // too high, keep the width and overflow the height
                            height = (int) ((float) widthSpecSize / displayAspectRatio);
                        }
                        break;

                    // This keeps the whole frame visible but is not capped by the video size. A
                    // 640x360 video in 1080x720 becomes 1080x607, where wrap content would keep
                    // 640x360.
                    case RENDER_FIT_PARENT:
                    case RENDER_16_9_FIT_PARENT:
                    case RENDER_4_3_FIT_PARENT:
                        // 以屏幕的宽高为基准, 完整显示
                        if (shouldBeWider) {
                            // too wide, keep the width
                            height = (int) ((float) widthSpecSize / displayAspectRatio);
                        } else {
                            // too high, keep the height
                            width = (int) ((float) heightSpecSize * displayAspectRatio);
                        }
                        break;
                }
            } else if (widthSpecMode == View.MeasureSpec.EXACTLY && heightSpecMode == View.MeasureSpec.EXACTLY) {
                // the size of the parent is exactly specified
                if (videoWidth * height < width * videoHeight) {
                    // the view is wider than the video, shrink the width
                    width = height * videoWidth / videoHeight;
                } else if (videoWidth * height > width * videoHeight) {
                    // the view is higher than the video, shrink the height
                    height = width * videoHeight / videoWidth;
                }
            } else if (widthSpecMode == View.MeasureSpec.EXACTLY) {
                // only the width is exactly specified
                int scaledHeight = videoHeight * width / videoWidth;
                // The scaled height is capped only under AT_MOST; with UNSPECIFIED it may exceed
                // the spec size.
                height = (heightSpecMode == View.MeasureSpec.AT_MOST && scaledHeight > heightSpecSize) ? heightSpecSize : scaledHeight;
            } else if (heightSpecMode == View.MeasureSpec.EXACTLY) {
                // only the height is exactly specified
                width = videoWidth * height / videoHeight;
                if (widthSpecMode == View.MeasureSpec.AT_MOST && width > widthSpecSize) {
                    width = widthSpecSize;
                }
            } else {
                // neither the width nor the height are exactly specified
                width = videoWidth;
                height = videoHeight;
                if (heightSpecMode == View.MeasureSpec.AT_MOST && height > heightSpecSize) {
                    height = heightSpecSize;
                    width = height * videoWidth / videoHeight;
                }
                if (widthSpecMode == View.MeasureSpec.AT_MOST && width > widthSpecSize) {
                    width = widthSpecSize;
                    height = width * videoHeight / videoWidth;
                }
            }
        }

        measuredWidth = width;
        measuredHeight = height;

    }


    /**
     * Auto fit the screen
     */
    public static final int RENDER_FIT_PARENT = 0;

    /** fill the screen, keeping the aspect ratio */
    public static final int RENDER_FILL_PARENT = 1;

    /** 平铺模式, 按视频比例, 大小不会超过视频本身 */
    public static final int RENDER_WRAP_CONTENT = 2;

    /** use the parent's size */
    public static final int RENDER_MATCH_PARENT = 3;

    /** keep aspect ratio 16:9 */
    public static final int RENDER_16_9_FIT_PARENT = 4;

    /** keep aspect ratio 4:3 */
    public static final int RENDER_4_3_FIT_PARENT = 5;


    /** 视频帧的采样宽高比 */
    public void setSampleAspectRatio(int videoSarNum, int videoSarDen) {
        // Takes effect at the next measure, and only in the AT_MOST-by-AT_MOST path for modes
        // other than 16:9 and 4:3.
        this.videoSarNum = videoSarNum;
        this.videoSarDen = videoSarDen;
    }

    public View getView() {
        return viewRef == null ? null : viewRef.get();
    }

    public void setVideoRotation(int degree) {
        // Only 90 and 270 swap the specs and invert the forced ratios; 180 or any other value
        // changes nothing.
        videoRotation = degree;
    }

    public void setVideoSize(int width, int height) {
        // Passing 0 for either side turns off all aspect handling in measure.
        videoWidth = width;
        videoHeight = height;
    }


    public int getMeasuredWidth() {
        return measuredWidth;
    }

    public int getMeasuredHeight() {
        return measuredHeight;
    }


    public void setRenderMode(int mode) {
        // Any int is accepted; an unknown value skips match parent and sizes like wrap content in
        // the AT_MOST path.
        renderMode = mode;
    }


    /**
     * Rotation degrees that swap the width and height.
     */
    public static final int DEGREE_90 = 90;
    public static final int DEGREE_270 = 270;

    /**
     * Maps a render mode to a short fixed label; unknown values give N_A, and the context is not
     * read.
     */
    @NonNull
    public static String getScaleModeName(Context context, int mode) {
        switch (mode) {
            case RENDER_WRAP_CONTENT:
                return "wrap_content";
            case RENDER_FILL_PARENT:
                return "fill_parent";
            case RENDER_MATCH_PARENT:
                return "match_parent";
            case RENDER_16_9_FIT_PARENT:
                return "16_9_fit_parent";
            case RENDER_4_3_FIT_PARENT:
                return "4_3_fit_parent";
            case RENDER_FIT_PARENT:
                return "fit_parent";
            default:
                return "N_A";
        }
    }


}
