/*
 * Callback handed to the spell menu; Commands' implementation binds the chosen spell.
 */
package com.lorvalor.MagicWand;

interface CompletionHandler {
    void bind(String spell);
}
