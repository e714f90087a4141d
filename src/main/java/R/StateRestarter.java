/*
 * Binds a saved-state registry to one owner and drives it through the owner's lifecycle. attach
 * hooks the registry and a Recreator observer to the lifecycle, performRestore feeds the registry
 * a saved Bundle, and performSave writes its state out. attach must run while the owner is still
 * INITIALIZED; performRestore calls attach lazily and then requires the owner to be below STARTED.
 */
package R;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.savedstate.Recreator;
import androidx.savedstate.SavedStateRegistry;
import androidx.savedstate.SavedStateRegistryOwner;

/**
 * Pairs one SavedStateRegistryOwner with its own SavedStateRegistry; performRestore attaches first
 * if attach has not run yet.
 */
public final class StateRestarter {

    /**
     * Set once attach succeeds, so performRestore skips a second attach.
     */
    private boolean attached;
    private final SavedStateRegistry controller;
    private final SavedStateRegistryOwner owner;

    public static final Factory factory = new Factory();

    /**
     * Instances come only from the shared Factory, because the constructor is private.
     */
    public static final StateRestarter create(SavedStateRegistryOwner savedStateOwner) {
        return factory.create(savedStateOwner);
    }

    private StateRestarter(SavedStateRegistryOwner savedStateOwner) {
        this.owner = savedStateOwner;
        this.controller = new SavedStateRegistry();
    }

    public final SavedStateRegistry getController() {
        return this.controller;
    }

    public final void attach() {
        Lifecycle lifecycle = this.owner.getLifecycle();
        // Example: if an owner is already CREATED, attach throws here, so a first performRestore
        // called at that point throws too.
        if (lifecycle.getCurrentState() != Lifecycle.State.INITIALIZED) {
            throw new IllegalStateException("Restarter must be created only during owner's initialization stage");
        }
        lifecycle.addObserver(new Recreator(this.owner));
        this.controller.performAttach$savedstate_release(lifecycle);
        this.attached = true;
    }

    public final void performRestore(Bundle bundle) {
        if (!this.attached) {
            attach();
        }
        Lifecycle lifecycle = this.owner.getLifecycle();
        if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            throw new IllegalStateException("performRestore cannot be called when owner is " + lifecycle.getCurrentState());
        }
        this.controller.performRestore$savedstate_release(bundle);
    }

    public final void performSave(Bundle bundle) {
        this.controller.performSave(bundle);
    }

    public static final class Factory {

        private Factory() {
        }

        public final StateRestarter create(SavedStateRegistryOwner savedStateOwner) {
            return new StateRestarter(savedStateOwner);
        }
    }

}
