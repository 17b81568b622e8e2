package com.calnozo.arai;

public final class OpenRouterModelCatalog {
    /**
     * A free model, used until another is selected.
     */
    public static final OpenRouterModel DEFAULT_MODEL = new OpenRouterModel(
            "meta-llama/llama-3.3-70b-instruct:free",
            "Meta: Llama 3.3 70B Instruct (free)");

    private OpenRouterModelCatalog() {
    }
}
