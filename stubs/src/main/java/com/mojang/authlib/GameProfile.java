// Stand-in for authlib's GameProfile (outside library, not served): a player's id and name.
package com.mojang.authlib;

import java.util.UUID;

public record GameProfile(UUID id, String name) {}
