package androidx.databinding;

/**
 * The app's entry mapper, which DataBindingUtil asks: the app's own mapper, and through its
 * dependencies those of the libraries it includes.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.evsazo.bcfa.DataBinderMapperImpl());
  }
}
