package androidx.databinding;

/**
 * The app-level mapper that DataBindingUtil loads: the app module's mapper, which brings in the
 * mappers of every module and library it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.valmeren.allloveserver.DataBinderMapperImpl());
    }
}
