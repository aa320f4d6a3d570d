package app.component;

import app.start.StartPageFactory;

import com.briverex.core.premium.component.GoPremiumCard;

import java.util.List;

/**
 * The home content. The rate question is offered with it.
 */
public class ProgressContent extends ComponentContent {

    @Override
    public String getDescription() {
        return "Home";
    }

    @Override
    public void collectComponents(List components) {
        // The premium offer is left out while a promotion or a valid purchase exists.
        if (!StartPageFactory.hasPremium()) {
            components.add(new GoPremiumCard());
        }
    }
}
