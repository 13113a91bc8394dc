/*
 * Maps a star string from "1" to "11" to the matching mipmap drawable id. Any other value,
 * including "12" and null, falls back to star_zono12.
 */
package com.vallator.dvr.gomoto.utils;

import android.content.Context;

import com.vallator.dvr.gomoto.R;

public class StarIconMapper {

    public static int getStarDrawable(Context context, String star) {
        // equals is called on the literal, so a null star raises no exception and reaches the
        // final branch.
        if ("1".equals(star)) {
            return R.mipmap.star_zono1;
        } else if ("2".equals(star)) {
            return R.mipmap.star_zono2;
        } else if ("3".equals(star)) {
            return R.mipmap.star_zono3;
        } else if ("4".equals(star)) {
            return R.mipmap.star_zono4;
        } else if ("5".equals(star)) {
            return R.mipmap.star_zono5;
        } else if ("6".equals(star)) {
            return R.mipmap.star_zono6;
        } else if ("7".equals(star)) {
            return R.mipmap.star_zono7;
        } else if ("8".equals(star)) {
            return R.mipmap.star_zono8;
        } else if ("9".equals(star)) {
            return R.mipmap.star_zono9;
        } else if ("10".equals(star)) {
            return R.mipmap.star_zono10;
        } else if ("11".equals(star)) {
            return R.mipmap.star_zono11;
        } else {
            return R.mipmap.star_zono12;
        }
    }

}
