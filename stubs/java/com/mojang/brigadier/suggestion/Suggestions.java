// Stand-in for Brigadier's Suggestions (host): the completions offered for what is being typed.
package com.mojang.brigadier.suggestion;

import java.util.List;

public record Suggestions(List<String> getList) {
}
