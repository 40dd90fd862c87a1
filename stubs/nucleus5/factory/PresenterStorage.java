// Stand-in for nucleus5's presenter store: keeps presenters by id while their views are recreated.
package nucleus5.factory;

import java.util.HashMap;
import java.util.Map;

import nucleus5.presenter.Presenter;

/**
 * Entries leave only through remove; in nucleus5, add also makes a presenter's destroy remove its
 * entry.
 */
public enum PresenterStorage {
    INSTANCE;

    private final Map<String, Presenter> byId = new HashMap<>();
    private final Map<Presenter, String> ids = new HashMap<>();
    private long next;

    public synchronized String add(Presenter presenter) {
        String id = presenter.getClass().getSimpleName() + "/" + (++next) + "/" + System.nanoTime();
        byId.put(id, presenter);
        ids.put(presenter, id);
        return id;
    }

    @SuppressWarnings("unchecked")
    public synchronized <P> P getPresenter(String id) {
        return (P) byId.get(id);
    }

    public synchronized String getId(Presenter presenter) {
        return ids.get(presenter);
    }

    public synchronized void remove(Presenter presenter) {
        String id = ids.remove(presenter);
        if (id != null) {
            byId.remove(id);
        }
    }
}
