// Stand-in for brigadier's Suggestions (outside library, not served): the texts offered for the rest of a line.
package com.mojang.brigadier.suggestion;

import java.util.List;

/**
 * Holds plain strings, not brigadier's Suggestion objects with their ranges.
 */
public record Suggestions(List<String> getList) {}
