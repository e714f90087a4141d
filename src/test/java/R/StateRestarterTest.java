/*
 * Checks that StateRestarter carries saved state from one owner to the next, that it refuses
 * restores at the wrong point in the lifecycle, and that ViewTreeOwners stores an owner where
 * androidx looks for it. Each Owner pairs a lifecycle with a restarter and exposes the restarter's
 * controller as its registry.
 */
package R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.savedstate.SavedStateRegistry;
import androidx.savedstate.SavedStateRegistryOwner;
import androidx.savedstate.ViewTreeSavedStateRegistryOwner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StateRestarterTest {

    static class Owner implements SavedStateRegistryOwner {
        /**
         * Field initializers run in declaration order, so lifecycle already exists when
         * StateRestarter.create(this) receives this owner.
         */
        final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
        final StateRestarter restarter = StateRestarter.create(this);

        @Override
        public Lifecycle getLifecycle() {
            return lifecycle;
        }

        @Override
        public SavedStateRegistry getSavedStateRegistry() {
            // The registry under test is the restarter's own controller, so providers and restored
            // state both go through it.
            return restarter.getController();
        }
    }

    @Test
    public void savedStateComesBackWhenRestoredBeforeStarted() {
        Owner first = new Owner();
        // A fresh owner restores with no bundle before any provider registers; the provider then
        // supplies index 2 when the state is saved.
        first.restarter.performRestore(null);
        first.getSavedStateRegistry().registerSavedStateProvider("tips", () -> {
            Bundle state = new Bundle();
            state.putInt("index", 2);
            return state;
        });
        first.lifecycle.setCurrentState(Lifecycle.State.RESUMED);
        Bundle saved = new Bundle();
        first.restarter.performSave(saved);

        Owner second = new Owner();
        // This restore runs before the owner reaches CREATED; the next test shows the same call is
        // refused once the owner is STARTED.
        second.restarter.performRestore(saved);
        second.lifecycle.setCurrentState(Lifecycle.State.CREATED);
        assertEquals(2, second.getSavedStateRegistry().consumeRestoredStateForKey("tips").getInt("index"));
    }

    @Test
    public void restoreAfterStartedAndAttachAfterInitializedAreRefused() {
        Owner late = new Owner();
        late.restarter.performRestore(null);
        late.lifecycle.setCurrentState(Lifecycle.State.STARTED);
        IllegalStateException error = assertThrows(IllegalStateException.class, () -> late.restarter.performRestore(new Bundle()));
        assertEquals("performRestore cannot be called when owner is STARTED", error.getMessage());

        Owner created = new Owner();
        // Reaching CREATED without any earlier restore also makes a later restore throw.
        created.lifecycle.setCurrentState(Lifecycle.State.CREATED);
        assertThrows(IllegalStateException.class, () -> created.restarter.performRestore(new Bundle()));
    }

    @Test
    public void viewTreeOwnerIsTheOneAndroidxFinds() {
        View view = new View(RuntimeEnvironment.getApplication());
        Owner owner = new Owner();
        ViewTreeOwners.setSavedStateOwner(view, owner);
        assertSame(owner, ViewTreeSavedStateRegistryOwner.get(view));
    }
}
