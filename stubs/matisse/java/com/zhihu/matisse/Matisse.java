// Stand-in for Matisse (com.zhihu.matisse.Matisse): from(...).choose(...) starts an image pick through
// the system picker; obtainResult/obtainPathResult read the picked Uris (the result's data and
// ClipData) and their file paths (content Uris are looked up through the context the last pick was
// started from). Both answer null when the result holds no pick.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {
    final Activity activity;
    final Fragment fragment;
    private static Context appContext;

    private Matisse(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
        appContext = activity.getApplicationContext();
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity, null);
    }

    public static Matisse from(Fragment fragment) {
        return new Matisse(fragment.getActivity(), fragment);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(this, mimeTypes);
    }

    public static List<Uri> obtainResult(Intent data) {
        if (data == null) return null;
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                Uri uri = clip.getItemAt(i).getUri();
                if (uri != null) uris.add(uri);
            }
        }
        if (uris.isEmpty() && data.getData() != null) uris.add(data.getData());
        return uris.isEmpty() ? null : uris;
    }

    public static List<String> obtainPathResult(Intent data) {
        List<Uri> uris = obtainResult(data);
        if (uris == null) return null;
        List<String> paths = new ArrayList<>();
        for (Uri uri : uris) paths.add(path(uri));
        return paths;
    }

    private static String path(Uri uri) {
        if ("file".equals(uri.getScheme())) return uri.getPath();
        if ("content".equals(uri.getScheme()) && appContext != null) {
            try (Cursor c = appContext.getContentResolver().query(uri,
                    new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                if (c != null && c.moveToFirst() && c.getString(0) != null) return c.getString(0);
            } catch (IllegalArgumentException | SecurityException ignored) {
                // no DATA column for this provider: fall back to the Uri string
            }
        }
        return uri.toString();
    }
}
