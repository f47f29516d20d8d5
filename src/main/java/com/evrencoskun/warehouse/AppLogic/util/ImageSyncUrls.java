/*
 * Builds image URLs for goods and categories on two media hosts and loads them into ImageViews
 * with Picasso. Each public URL method maps an entity type and size onto either the catalog path
 * on the newer host or the pimages folder layout on the older one. Every URL gets a fresh ts
 * parameter. The loaders pass ordered candidate lists to loadWithFallbacks, which moves to the
 * next URL on each load error and ends on the placeholder. buildUploadFields supplies the form
 * fields for an upload.
 */
package com.evrencoskun.warehouse.AppLogic.util;

import android.net.Uri;
import android.widget.ImageView;

import com.evrencoskun.warehouse.AppLogic.App;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ImageSyncUrls {

    /**
     * Each base can be overridden through its named system property; otherwise the built-in host
     * is used.
     */
    private static final String STAT3_BASE = System.getProperty("warehouse.legacy_media_url", "https://stat3.media-host.example");
    private static final String STAT5_BASE = System.getProperty("warehouse.media_url", "https://stat5.media-host.example");
    /**
     * These size keys are internal tokens: mediaFileName turns them into file names, and the
     * legacy folder helpers turn them into folder names.
     */
    private static final String SIZE_LIST = "thumb_120";
    private static final String SIZE_CARD = "thumb_300";
    private static final String SIZE_ORIGINAL = "original";

    private ImageSyncUrls() {
    }

    public static String mediaUploadUrl() {
        return STAT5_BASE + "/media_upload.php";
    }

    public static String goodsThumbUrl(String code) {
        return buildMediaImageUrl("goods", code, SIZE_LIST);
    }

    public static String goodsCardUrl(String code) {
        return buildMediaImageUrl("goods", code, SIZE_CARD);
    }

    public static String goodsOriginalUrl(String code) {
        return buildMediaImageUrl("goods", code, SIZE_ORIGINAL);
    }

    public static String categoriesThumbUrl(String code) {
        return buildMediaImageUrl("categories", code, SIZE_LIST);
    }

    public static String categoriesCardUrl(String code) {
        return buildMediaImageUrl("categories", code, SIZE_CARD);
    }

    public static String categoriesOriginalUrl(String code) {
        return buildMediaImageUrl("categories", code, SIZE_ORIGINAL);
    }

    public static String legacyGoodsThumbUrl(String code) {
        return buildLegacyImageUrl("goods", code, SIZE_LIST);
    }

    public static String legacyGoodsCardUrl(String code) {
        return buildLegacyImageUrl("goods", code, SIZE_CARD);
    }

    public static String legacyGoodsOriginalUrl(String code) {
        return buildLegacyImageUrl("goods", code, SIZE_ORIGINAL);
    }

    public static String legacyCategoryThumbUrl(String code) {
        return buildLegacyImageUrl("categories", code, SIZE_LIST);
    }

    public static String legacyCategoryCardUrl(String code) {
        return buildLegacyImageUrl("categories", code, SIZE_CARD);
    }

    public static String legacyCategoryOriginalUrl(String code) {
        return buildLegacyImageUrl("categories", code, SIZE_ORIGINAL);
    }

    /**
     * LinkedHashMap keeps the fields in insertion order. Both db keys carry the same trimmed
     * App.DB_DB value, and entity_type is normalized, so "cat" becomes "categories". A null code
     * gives an empty entity_id.
     */
    public static Map<String, String> buildUploadFields(String entityType, String code) {
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("db", safe(App.DB_DB));
        fields.put("db_name", safe(App.DB_DB));
        fields.put("entity_type", normalizeEntityType(entityType));
        fields.put("entity_id", safe(code));
        return fields;
    }

    public static void loadGoodsThumb(ImageView imageView, String code, int placeholderRes) {
        loadWithFallbacks(
                imageView,
                placeholderRes,
                goodsThumbUrl(code),
                legacyGoodsThumbUrl(code)
        );
    }

    /**
     * Tries the largest image first: new original, new card, then legacy original, card and
     * thumbnail. Up to five requests can run before the placeholder stays.
     */
    public static void loadGoodsCardImage(ImageView imageView, String code, int placeholderRes) {
        loadWithFallbacks(
                imageView,
                placeholderRes,
                goodsOriginalUrl(code),
                goodsCardUrl(code),
                legacyGoodsOriginalUrl(code),
                legacyGoodsCardUrl(code),
                legacyGoodsThumbUrl(code)
        );
    }

    public static void loadCategoryThumb(ImageView imageView, String code, int placeholderRes) {
        loadWithFallbacks(
                imageView,
                placeholderRes,
                categoriesThumbUrl(code),
                legacyCategoryThumbUrl(code)
        );
    }

    public static void loadCategoryCardImage(ImageView imageView, String code, int placeholderRes) {
        loadWithFallbacks(
                imageView,
                placeholderRes,
                categoriesOriginalUrl(code),
                categoriesCardUrl(code),
                legacyCategoryOriginalUrl(code),
                legacyCategoryCardUrl(code),
                legacyCategoryThumbUrl(code)
        );
    }

    /**
     * The layout is base/media/catalog/db/entityType/code/file. An empty db or code falls back to
     * "default" or "item"; for example, code "._" trims to nothing and becomes "item".
     */
    private static String buildMediaImageUrl(String entityType, String code, String size) {
        String url = STAT5_BASE
                + "/media/catalog/"
                + Uri.encode(safePathSegment(App.DB_DB, "default"))
                + "/"
                + Uri.encode(normalizeEntityType(entityType))
                + "/"
                + Uri.encode(safePathSegment(code, "item"))
                + "/"
                + mediaFileName(size);
        return appendNoCache(url);
    }

    /**
     * The legacy layout is base/pimages/db/folder/code.jpg. The db segment has "..", "/" and "\"
     * removed, so "a/b" becomes "ab". The folder depends on both entity type and size.
     */
    private static String buildLegacyImageUrl(String entityType, String code, String size) {
        String db = safeSegment(App.DB_DB);
        // normalizeEntityType returns only "goods" or "categories", so every non-goods type uses
        // the category folders.
        String folder = "goods".equals(normalizeEntityType(entityType))
                ? legacyGoodsFolder(size)
                : legacyCategoryFolder(size);
        return appendNoCache(
                STAT3_BASE
                        + "/pimages/"
                        + Uri.encode(db)
                        + "/"
                        + folder
                        + "/"
                        + Uri.encode(safe(code))
                        + ".jpg"
        );
    }

    private static String legacyGoodsFolder(String size) {
        if (SIZE_ORIGINAL.equals(size)) {
            return "original";
        }
        if (SIZE_LIST.equals(size)) {
            return "lthumb";
        }
        return "thumb";
    }

    private static String legacyCategoryFolder(String size) {
        if (SIZE_ORIGINAL.equals(size)) {
            return "original_cat";
        }
        if (SIZE_LIST.equals(size)) {
            return "lthumb_cat";
        }
        return "thumb_cat";
    }

    private static void loadWithFallbacks(ImageView imageView, int placeholderRes, String... urls) {
        loadWithFallbackAt(imageView, placeholderRes, urls, 0);
    }

    /**
     * Recursion ends once index passes the last URL, and then the placeholder resource is set
     * directly. Null or blank entries are skipped without a network request.
     */
    private static void loadWithFallbackAt(ImageView imageView, int placeholderRes, String[] urls, int index) {
        if (index >= urls.length) {
            imageView.setImageResource(placeholderRes);
            return;
        }
        String url = urls[index];
        if (url == null || url.trim().isEmpty()) {
            loadWithFallbackAt(imageView, placeholderRes, urls, index + 1);
            return;
        }
        // NO_CACHE and NO_STORE make Picasso neither read from nor write to its disk cache for
        // these loads.
        Picasso.get()
                .load(url)
                .placeholder(placeholderRes)
                .error(placeholderRes)
                .networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE)
                .into(imageView, new Callback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError(Exception e) {
                        // Each failure moves on to the next candidate URL.
                        loadWithFallbackAt(imageView, placeholderRes, urls, index + 1);
                    }
                });
    }

    // Adds a timestamp parameter so that cached copies are bypassed.
    private static String appendNoCache(String url) {
        // The built URLs contain no "?", so this appends "?ts=" with the current millis. The value
        // changes between calls, so two loads of the same image do not share a URL.
        return url + (url.contains("?") ? "&" : "?") + "ts=" + System.currentTimeMillis();
    }

    /**
     * Input is lowercased first, so "CAT" maps to categories, and null becomes "" and then
     * "goods". Any value other than "category", "cat" or "categories" is treated as goods.
     */
    private static String normalizeEntityType(String entityType) {
        String normalized = safe(entityType).toLowerCase();
        if ("category".equals(normalized) || "cat".equals(normalized)) {
            return "categories";
        }
        if ("good".equals(normalized) || "product".equals(normalized)) {
            return "goods";
        }
        return "categories".equals(normalized) ? "categories" : "goods";
    }

    /**
     * "thumb120" and "lthumb" are aliases for the list file. Anything else, including SIZE_CARD,
     * gets the card file.
     */
    private static String mediaFileName(String size) {
        String normalized = safe(size).toLowerCase();
        if (SIZE_ORIGINAL.equals(normalized)) {
            return "original.jpg";
        }
        if (SIZE_LIST.equals(normalized) || "thumb120".equals(normalized) || "lthumb".equals(normalized)) {
            return "thumb_120.jpg";
        }
        return "thumb_300.jpg";
    }

    private static String safe(String value) {
        return value == null ? "" : value.trim();
    }

    /**
     * The fallback is used when encoding leaves nothing, for example for null, "   " or "-.-".
     */
    private static String safePathSegment(String value, String fallback) {
        String result = encodeCanonicalSegment(safe(value));
        return result.isEmpty() ? fallback : result;
    }

    /**
     * Walks by code point, so a character outside the basic plane is encoded as one unit. ASCII
     * letters, digits and ". _ -" stay as they are; everything else is percent-encoded in upper
     * case. Leading and trailing dots, underscores and hyphens are trimmed afterwards.
     */
    private static String encodeCanonicalSegment(String value) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < value.length();) {
            int codePoint = value.codePointAt(i);
            i += Character.charCount(codePoint);
            if (isCanonicalPathChar(codePoint)) {
                builder.appendCodePoint(codePoint);
                continue;
            }
            String encoded = Uri.encode(new String(Character.toChars(codePoint)));
            builder.append(encoded == null ? "" : encoded.toUpperCase());
        }
        return trimEdgeChars(builder.toString(), "._-");
    }

    private static boolean isCanonicalPathChar(int codePoint) {
        return (codePoint >= 'A' && codePoint <= 'Z')
                || (codePoint >= 'a' && codePoint <= 'z')
                || (codePoint >= '0' && codePoint <= '9')
                || codePoint == '.'
                || codePoint == '_'
                || codePoint == '-';
    }

    /**
     * Trims only at the ends and keeps inner occurrences: "_a-b." with "._-" gives "a-b".
     */
    private static String trimEdgeChars(String value, String chars) {
        int start = 0;
        int end = value.length();
        while (start < end && chars.indexOf(value.charAt(start)) >= 0) {
            start++;
        }
        while (end > start && chars.indexOf(value.charAt(end - 1)) >= 0) {
            end--;
        }
        return value.substring(start, end);
    }

    /**
     * Removes path separators and ".." without encoding; used only for the legacy db segment.
     */
    private static String safeSegment(String value) {
        return safe(value).replace("..", "").replace("/", "").replace("\\", "");
    }
}
