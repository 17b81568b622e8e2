/*
 * Pairs an OpenRouter model id with its display name.
 */
package com.calnozo.arai;

public record OpenRouterModel(String id, String name) {
}
