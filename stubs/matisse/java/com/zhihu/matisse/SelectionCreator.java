// Stand-in for Matisse (com.zhihu.matisse.SelectionCreator): starts the system picker
// (ACTION_GET_CONTENT, image/*, several images when maxSelectable > 1) for a result.
package com.zhihu.matisse;

import android.content.Intent;

import java.util.Set;

public class SelectionCreator {
    private final Matisse matisse;
    private final Set<MimeType> mimeTypes;
    private boolean countable;
    private int maxSelectable = 1;

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes) {
        this.matisse = matisse;
        this.mimeTypes = mimeTypes;
    }

    public SelectionCreator countable(boolean countable) {
        this.countable = countable;
        return this;
    }

    public SelectionCreator maxSelectable(int maxSelectable) {
        this.maxSelectable = maxSelectable;
        return this;
    }

    public void forResult(int requestCode) {
        String[] types = new String[mimeTypes.size()];
        int i = 0;
        for (MimeType t : mimeTypes) types[i++] = t.mimeTypeName;
        // The system picker used here neither numbers the chosen images (countable) nor stops at
        // maxSelectable, both of which Matisse's own gallery does.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_MIME_TYPES, types)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1);
        if (matisse.fragment != null) matisse.fragment.startActivityForResult(intent, requestCode);
        else matisse.activity.startActivityForResult(intent, requestCode);
    }
}
