/*
 * Callbacks carrying a validation outcome: an error type with message resource, or success.
 */
package com.bravorix.interfaces;

public interface IValidationResult {

    void onValidationError(int errorType, int errorResId);

    void onValidationSuccess();
}
