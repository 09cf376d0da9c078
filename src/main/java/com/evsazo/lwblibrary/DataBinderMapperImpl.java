package com.evsazo.lwblibrary;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evsazo.lwblibrary.databinding.FragImageSelectorBindingImpl;
import com.evsazo.lwblibrary.databinding.IncludeLayoutEmptyBindingImpl;
import com.evsazo.lwblibrary.databinding.IncludeLayoutLoadingBindingImpl;
import com.evsazo.lwblibrary.databinding.ItemFootLoadingBindingImpl;
import com.evsazo.lwblibrary.databinding.ItemPublishImgSortBindingImpl;
import com.evsazo.lwblibrary.databinding.ItemSelectedImgSortBindingImpl;
import com.evsazo.lwblibrary.databinding.ViewDanmuItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Resolves the layout ids and view tags of this library to their binding classes. Each layout
 * pairs the tag "layout/<name>_0" with R.layout.<name>.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_FRAGIMAGESELECTOR = 1;
  private static final int LAYOUT_INCLUDELAYOUTEMPTY = 2;
  private static final int LAYOUT_INCLUDELAYOUTLOADING = 3;
  private static final int LAYOUT_ITEMFOOTLOADING = 4;
  private static final int LAYOUT_ITEMPUBLISHIMGSORT = 5;
  private static final int LAYOUT_ITEMSELECTEDIMGSORT = 6;
  private static final int LAYOUT_VIEWDANMUITEM = 7;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(7);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_image_selector, LAYOUT_FRAGIMAGESELECTOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_layout_empty, LAYOUT_INCLUDELAYOUTEMPTY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_layout_loading, LAYOUT_INCLUDELAYOUTLOADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_foot_loading, LAYOUT_ITEMFOOTLOADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_publish_img_sort, LAYOUT_ITEMPUBLISHIMGSORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_selected_img_sort, LAYOUT_ITEMSELECTEDIMGSORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_danmu_item, LAYOUT_VIEWDANMUITEM);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGIMAGESELECTOR: {
          if ("layout/frag_image_selector_0".equals(tag)) {
            return new FragImageSelectorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for frag_image_selector is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDELAYOUTEMPTY: {
          if ("layout/include_layout_empty_0".equals(tag)) {
            return new IncludeLayoutEmptyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for include_layout_empty is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDELAYOUTLOADING: {
          if ("layout/include_layout_loading_0".equals(tag)) {
            return new IncludeLayoutLoadingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for include_layout_loading is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFOOTLOADING: {
          if ("layout/item_foot_loading_0".equals(tag)) {
            return new ItemFootLoadingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_foot_loading is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPUBLISHIMGSORT: {
          if ("layout/item_publish_img_sort_0".equals(tag)) {
            return new ItemPublishImgSortBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_publish_img_sort is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSELECTEDIMGSORT: {
          if ("layout/item_selected_img_sort_0".equals(tag)) {
            return new ItemSelectedImgSortBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_selected_img_sort is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWDANMUITEM: {
          if ("layout/view_danmu_item_0".equals(tag)) {
            return new ViewDanmuItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_danmu_item is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(7);

    static {
      sKeys.put("layout/frag_image_selector_0", R.layout.frag_image_selector);
      sKeys.put("layout/include_layout_empty_0", R.layout.include_layout_empty);
      sKeys.put("layout/include_layout_loading_0", R.layout.include_layout_loading);
      sKeys.put("layout/item_foot_loading_0", R.layout.item_foot_loading);
      sKeys.put("layout/item_publish_img_sort_0", R.layout.item_publish_img_sort);
      sKeys.put("layout/item_selected_img_sort_0", R.layout.item_selected_img_sort);
      sKeys.put("layout/view_danmu_item_0", R.layout.view_danmu_item);
    }
  }
}
