package com.prirotia.weblinks;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that blurs the loaded bitmap with RenderScript at radius 10.
 */
public class BlurTransform implements Transformation {
    RenderScript rs;

    public BlurTransform(Context context) {
        super();
        rs = RenderScript.create(context);
    }

    @Override
    public Bitmap transform(Bitmap bitmap) {
        // The result bitmap has the source's size and config. The blur output is copied into it.
        Bitmap blurredBitmap = Bitmap.createBitmap(bitmap);
        // Allocate memory for Renderscript to work with
        Allocation input = Allocation.createFromBitmap(rs, bitmap,
                Allocation.MipmapControl.MIPMAP_FULL,
                Allocation.USAGE_SHARED);
        Allocation output = Allocation.createTyped(rs, input.getType());
        // Load up an instance of the specific script that we want to use.
        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs,  Element.U8_4(rs));
        // ScriptIntrinsicBlur accepts radii greater than 0 and up to 25.
        script.setInput(input);
        // Set the blur radius
        script.setRadius(10);
        // Start the ScriptIntrinisicBlur
        script.forEach(output);
        // Copy the output to the blurred bitmap
        output.copyTo(blurredBitmap);
        input.destroy();
        output.destroy();
        script.destroy();
        // Picasso wants the source recycled whenever another bitmap is returned (a mutable
        // source is copied above, an immutable one comes back as it is).
        if (blurredBitmap != bitmap) {
            bitmap.recycle();
        }

        return blurredBitmap;
    }

    @Override
    public String key() {
        // Picasso includes this key in its cache key. If the radius changes, the key must change
        // too, or stale cached blurs are reused.
        return "blur";
    }

}
