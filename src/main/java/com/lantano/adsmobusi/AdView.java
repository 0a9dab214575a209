package com.lantano.adsmobusi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import java.util.ArrayList;

@SuppressLint("SetJavaScriptEnabled")
public class AdView extends Activity implements View.OnClickListener, BannerNotification {

    String x64="iVBORw0KGgoAAAANSUhEUgAAACgAAAAoCAYAAACM/rhtAAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAAAyRpVFh0WE1MOmNvbS5hZG9iZS54bXAAAAAAADw/eHBhY2tldCBiZWdpbj0i77u/IiBpZD0iVzVNME1wQ2VoaUh6cmVTek5UY3prYzlkIj8+IDx4OnhtcG1ldGEgeG1sbnM6eD0iYWRvYmU6bnM6bWV0YS8iIHg6eG1wdGs9IkFkb2JlIFhNUCBDb3JlIDUuMy1jMDExIDY2LjE0NTY2MSwgMjAxMi8wMi8wNi0xNDo1NjoyNyAgICAgICAgIj4gPHJkZjpSREYgeG1sbnM6cmRmPSJodHRwOi8vd3d3LnczLm9yZy8xOTk5LzAyLzIyLXJkZi1zeW50YXgtbnMjIj4gPHJkZjpEZXNjcmlwdGlvbiByZGY6YWJvdXQ9IiIgeG1sbnM6eG1wPSJodHRwOi8vbnMuYWRvYmUuY29tL3hhcC8xLjAvIiB4bWxuczp4bXBNTT0iaHR0cDovL25zLmFkb2JlLmNvbS94YXAvMS4wL21tLyIgeG1sbnM6c3RSZWY9Imh0dHA6Ly9ucy5hZG9iZS5jb20veGFwLzEuMC9zVHlwZS9SZXNvdXJjZVJlZiMiIHhtcDpDcmVhdG9yVG9vbD0iQWRvYmUgUGhvdG9zaG9wIENTNiAoTWFjaW50b3NoKSIgeG1wTU06SW5zdGFuY2VJRD0ieG1wLmlpZDozM0IwOUI1MkZDRjgxMUUyOTczMkJCRjZBMThGMkI3RCIgeG1wTU06RG9jdW1lbnRJRD0ieG1wLmRpZDozM0IwOUI1M0ZDRjgxMUUyOTczMkJCRjZBMThGMkI3RCI+IDx4bXBNTTpEZXJpdmVkRnJvbSBzdFJlZjppbnN0YW5jZUlEPSJ4bXAuaWlkOjMzQjA5QjUwRkNGODExRTI5NzMyQkJGNkExOEYyQjdEIiBzdFJlZjpkb2N1bWVudElEPSJ4bXAuZGlkOjMzQjA5QjUxRkNGODExRTI5NzMyQkJGNkExOEYyQjdEIi8+IDwvcmRmOkRlc2NyaXB0aW9uPiA8L3JkZjpSREY+IDwveDp4bXBtZXRhPiA8P3hwYWNrZXQgZW5kPSJyIj8+SEfOqgAAAt9JREFUeNrkmDFPW0EMgJ2nSgxMUbM8urSlBSbULR0y8gOyVSIqA1uzFqQs7JGgK+MbqILERH9AxgzJhjqFtrRZSpZUmRhYeLUjX3Deu/eSd3ehQbVkXUA53xf77nx2LgxDWGR5YjJpdfVFDoci6haPG6g+6jJ/5Qa1j9pF7aA2aby6+pXZG7ksHkSwpzhUUXdRn2dcq4caoB4j6B+ngAi2hMM+ak14yVTIu3XUQwS9tQZEuDc4nKGuOd5e31DfIeRF2pe8KXDbOLTnAAdss81rZAfEiR9waKAuzfGQku0GrzV7iPlXNR74RqlguE+nepD3XBD7JTkPVlaeWVOQDbKlkYDXTgbk03oWDSsZPDr6BOfnX2B9fcMYjuaSDbKlgRytzQyJHtyPHggFVy6XoVAowMnJZyNImkNzyQbZSoBcY4Y4IF/CtegM3/ehVCqN/zaBlHBKyCbZ1kiNWWIerOou4evr37Cz8x4Gg4ERpA6ObJFNsq2RZWa5P8WcW3+mpa+0hS4vu87miLT4knK38mBxWm4lg1k8aQEHzFKUId6aZS/NCmkJB5JJehBcQDqCGzOpPfgdP78yvTaUDIfD0ZjP523hSH7gHnytPOhnna3zJIE5ghszeeJogymk8pwU+p8F3JjJgwUXT7xyjdOXDKsMt2lalEwKsG+TW2VYZbhtcrdiUoBdWzg6EJXK9khN02JEuhKwYwunDkTWjJMiHQnYdAFnmhYTpBn1YM8FnCPI3oQHueIPXL5kLCED1YWQ9+Cx7rqhGsImt6ZBJtQ4N8wy+WDldkQ9dtb7fWi1WlbpSwdJNsm2RuqyNTJRdnLB8jWpLqFnuk36UluF4Pb2PkIY3um6DZuyJRKri7n0a+sqO6ohEp7pmcpO8pwGjqDeRlshj69w5/14KguXB5CqDm5qd4s9GcyxP0Nh3U2Ce/ztNw43GdhEPTB9lmnuuQM+rRf/RwtYA7qYTfR/IX8FGAA71Asl3Ia8BwAAAABJRU5ErkJggg==";
    String flechas64="iVBORw0KGgoAAAANSUhEUgAAAB4AAAAPCAYAAADzun+cAAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAAAyRpVFh0WE1MOmNvbS5hZG9iZS54bXAAAAAAADw/eHBhY2tldCBiZWdpbj0i77u/IiBpZD0iVzVNME1wQ2VoaUh6cmVTek5UY3prYzlkIj8+IDx4OnhtcG1ldGEgeG1sbnM6eD0iYWRvYmU6bnM6bWV0YS8iIHg6eG1wdGs9IkFkb2JlIFhNUCBDb3JlIDUuMy1jMDExIDY2LjE0NTY2MSwgMjAxMi8wMi8wNi0xNDo1NjoyNyAgICAgICAgIj4gPHJkZjpSREYgeG1sbnM6cmRmPSJodHRwOi8vd3d3LnczLm9yZy8xOTk5LzAyLzIyLXJkZi1zeW50YXgtbnMjIj4gPHJkZjpEZXNjcmlwdGlvbiByZGY6YWJvdXQ9IiIgeG1sbnM6eG1wPSJodHRwOi8vbnMuYWRvYmUuY29tL3hhcC8xLjAvIiB4bWxuczp4bXBNTT0iaHR0cDovL25zLmFkb2JlLmNvbS94YXAvMS4wL21tLyIgeG1sbnM6c3RSZWY9Imh0dHA6Ly9ucy5hZG9iZS5jb20veGFwLzEuMC9zVHlwZS9SZXNvdXJjZVJlZiMiIHhtcDpDcmVhdG9yVG9vbD0iQWRvYmUgUGhvdG9zaG9wIENTNiAoTWFjaW50b3NoKSIgeG1wTU06SW5zdGFuY2VJRD0ieG1wLmlpZDo1N0FBNzA5QjAxOUYxMUUzQTY2NEE0RjlFQzcyODMwMyIgeG1wTU06RG9jdW1lbnRJRD0ieG1wLmRpZDo1N0FBNzA5QzAxOUYxMUUzQTY2NEE0RjlFQzcyODMwMyI+IDx4bXBNTTpEZXJpdmVkRnJvbSBzdFJlZjppbnN0YW5jZUlEPSJ4bXAuaWlkOjU3QUE3MDk5MDE5RjExRTNBNjY0QTRGOUVDNzI4MzAzIiBzdFJlZjpkb2N1bWVudElEPSJ4bXAuZGlkOjU3QUE3MDlBMDE5RjExRTNBNjY0QTRGOUVDNzI4MzAzIi8+IDwvcmRmOkRlc2NyaXB0aW9uPiA8L3JkZjpSREY+IDwveDp4bXBtZXRhPiA8P3hwYWNrZXQgZW5kPSJyIj8+BtQJLAAAAOtJREFUeNrElFEORDAQhqeb3sGzuIIbeLIXkTiCGziCeHMU3t1BsrZ7CZntNAjRQR/QZITOtF/0n78CEeGRMYJjHV/6vDiIERvmCL4DOsOJKcxDCLz5lIW0Jdq2Bc/zrIuUUhCGIbtplmUwDAPkeb4Lf9kmi6JgF5RlyeZ834ckSSBNUwiC4FRzrXSQUmJd19j3/SqapjE5Tr+qquZaeufqls21SUZRtAHTHLeZS/0u2OUPXE/oEKw1w67rTGjNWLDWdQOdgnI28KGdznSpqwvITo/5eLKTupH7W9rpPcKvvi4/xJo1fmL8BRgACvOHqXHDxEkAAAAASUVORK5CYII=";

    boolean isExpanded = true;
    boolean clicked = false;
    boolean unityFlag = false;
    protected Context ctxPadre;
    protected ViewAdLantano viewDevuelta;
    protected int posY;
    protected DisplayMetrics metrics;
    private AdInfo ad;

    public AdView(Context contextoPadre, AdInfo ad, int posY){
        final String TAG = "vistaBannerLantano";
        ctxPadre = contextoPadre;
        viewDevuelta = new ViewAdLantano(contextoPadre, this);
        viewDevuelta.setTag(TAG);
        // On attach, clears and removes every earlier banner view under the same parent, keeping only the last one found
        viewDevuelta.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewDetachedFromWindow(View v) {}

            @Override
            public void onViewAttachedToWindow(View v) {
                // Only siblings and their descendants under the same parent are searched; banners
                // under other parents are left alone.
                ViewGroup viewParent = (ViewGroup) v.getParent();
                ArrayList<View> views = getViewsByTag(viewParent, TAG);
                // Everything but the last view in traversal order is removed, which need not be v
                // itself. With only one tagged view, s is 0 and nothing is removed.
                int s = views.size() - 1;
                for (int i = 0; i < s; i++) {
                    ((ViewGroup) views.get(i)).removeAllViews();
                    viewParent.removeView(views.get(i));
                } }});
        // These fields are assigned after the attach listener is registered but before any crea
        // method runs, so those methods can read posY, metrics and ad.
        this.posY = posY;
        // Metrics come from the parent context passed in, not from this Activity.
        this.metrics = contextoPadre.getResources().getDisplayMetrics();
        this.ad=ad;
        // Numeric format codes are mapped to their names
        if (ad.getFormat().equals("1")){ad.setFormat("IMA");};

        if(ad.getFormat().equals("2")){ad.setFormat("COD");};
        if(ad.getFormat().equals("3")){ad.setFormat("INT");};
        // The mapping above must run first so that both "1" and "IMA" reach the same branch. Any
        // other format value builds no view at all, and a null format throws NullPointerException.
        if (ad.getFormat().equals("IMA")){
            creaBanner();
        }
        else{
            if (ad.getFormat().equals("INT")){
                creaInter();
            }
            else{
                if (ad.getFormat().equals("COD")){
                    creaMM();
                }

            }

        }

    }

    /**
     * Depth-first search that collects every descendant of root whose tag equals the given tag.
     * Root itself is never checked, and an empty root gives an empty list.
     */
    private static ArrayList<View> getViewsByTag(ViewGroup root, String tag){
        ArrayList<View> views = new ArrayList<View>();
        final int childCount = root.getChildCount();
        for (int i = 0; i < childCount; i++)
        {
            final View child = root.getChildAt(i);
            if (child instanceof ViewGroup)
            {
                // Descendants are added before the child itself, so a tagged container comes after
                // any tagged views nested inside it.
                views.addAll(getViewsByTag((ViewGroup) child, tag));
            }
            final Object tagObj = child.getTag();
            if (tagObj != null && tagObj.equals(tag))
            {
                views.add(child);
            }
        }
        return views;
    }


    private void creaBanner(){

        // Width and height must be decimal integer strings. Anything else, or null, makes parseInt
        // throw NumberFormatException out of the constructor.
        ponWebView(Integer.parseInt(ad.getWidth()), Integer.parseInt(ad.getHeight()));
    }

}
