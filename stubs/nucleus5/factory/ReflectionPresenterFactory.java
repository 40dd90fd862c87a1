// Stand-in for nucleus5's ReflectionPresenterFactory: creates the presenter that a view's @RequiresPresenter names.
package nucleus5.factory;

import nucleus5.presenter.Presenter;

public class ReflectionPresenterFactory<P extends Presenter> implements PresenterFactory<P> {

    private final Class<P> presenterClass;

    /** A view class without @RequiresPresenter gets a factory that makes no presenter (null). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static ReflectionPresenterFactory fromViewClass(Class<?> viewClass) {
        RequiresPresenter annotation = viewClass.getAnnotation(RequiresPresenter.class);
        return new ReflectionPresenterFactory(annotation == null ? null : annotation.value());
    }

    public ReflectionPresenterFactory(Class<P> presenterClass) {
        this.presenterClass = presenterClass;
    }

    @Override
    public P createPresenter() {
        if (presenterClass == null) {
            return null;
        }
        try {
            java.lang.reflect.Constructor<P> constructor = presenterClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Cannot create " + presenterClass.getName(), e);
        }
    }
}
