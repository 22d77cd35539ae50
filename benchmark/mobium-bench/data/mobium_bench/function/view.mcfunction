# The big scenes' viewpoint: on a pillar at Z0+56, looking north and slightly down.
fill -3841 -60 -2760 -3841 -55 -2760 minecraft:stone
tp @p -3840.5 -54 -2759.5 180 10
