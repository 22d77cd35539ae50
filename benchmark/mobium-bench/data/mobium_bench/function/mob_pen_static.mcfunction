# A fenced pen of 60 bare armor stands: static figures the cache can hold.
function mobium_bench:clear
fill -3856 -60 -2810 -3825 -60 -2810 minecraft:oak_fence
fill -3856 -60 -2791 -3825 -60 -2791 minecraft:oak_fence
fill -3856 -60 -2809 -3856 -60 -2792 minecraft:oak_fence
fill -3825 -60 -2809 -3825 -60 -2792 minecraft:oak_fence
summon minecraft:armor_stand -3852.5 -60 -2806.5
summon minecraft:armor_stand -3849.5 -60 -2806.5
summon minecraft:armor_stand -3846.5 -60 -2806.5
summon minecraft:armor_stand -3843.5 -60 -2806.5
summon minecraft:armor_stand -3840.5 -60 -2806.5
summon minecraft:armor_stand -3837.5 -60 -2806.5
summon minecraft:armor_stand -3834.5 -60 -2806.5
summon minecraft:armor_stand -3831.5 -60 -2806.5
summon minecraft:armor_stand -3828.5 -60 -2806.5
summon minecraft:armor_stand -3825.5 -60 -2806.5
summon minecraft:armor_stand -3852.5 -60 -2803.5
summon minecraft:armor_stand -3849.5 -60 -2803.5
summon minecraft:armor_stand -3846.5 -60 -2803.5
summon minecraft:armor_stand -3843.5 -60 -2803.5
summon minecraft:armor_stand -3840.5 -60 -2803.5
summon minecraft:armor_stand -3837.5 -60 -2803.5
summon minecraft:armor_stand -3834.5 -60 -2803.5
summon minecraft:armor_stand -3831.5 -60 -2803.5
summon minecraft:armor_stand -3828.5 -60 -2803.5
summon minecraft:armor_stand -3825.5 -60 -2803.5
summon minecraft:armor_stand -3852.5 -60 -2800.5
summon minecraft:armor_stand -3849.5 -60 -2800.5
summon minecraft:armor_stand -3846.5 -60 -2800.5
summon minecraft:armor_stand -3843.5 -60 -2800.5
summon minecraft:armor_stand -3840.5 -60 -2800.5
summon minecraft:armor_stand -3837.5 -60 -2800.5
summon minecraft:armor_stand -3834.5 -60 -2800.5
summon minecraft:armor_stand -3831.5 -60 -2800.5
summon minecraft:armor_stand -3828.5 -60 -2800.5
summon minecraft:armor_stand -3825.5 -60 -2800.5
summon minecraft:armor_stand -3852.5 -60 -2797.5
summon minecraft:armor_stand -3849.5 -60 -2797.5
summon minecraft:armor_stand -3846.5 -60 -2797.5
summon minecraft:armor_stand -3843.5 -60 -2797.5
summon minecraft:armor_stand -3840.5 -60 -2797.5
summon minecraft:armor_stand -3837.5 -60 -2797.5
summon minecraft:armor_stand -3834.5 -60 -2797.5
summon minecraft:armor_stand -3831.5 -60 -2797.5
summon minecraft:armor_stand -3828.5 -60 -2797.5
summon minecraft:armor_stand -3825.5 -60 -2797.5
summon minecraft:armor_stand -3852.5 -60 -2794.5
summon minecraft:armor_stand -3849.5 -60 -2794.5
summon minecraft:armor_stand -3846.5 -60 -2794.5
summon minecraft:armor_stand -3843.5 -60 -2794.5
summon minecraft:armor_stand -3840.5 -60 -2794.5
summon minecraft:armor_stand -3837.5 -60 -2794.5
summon minecraft:armor_stand -3834.5 -60 -2794.5
summon minecraft:armor_stand -3831.5 -60 -2794.5
summon minecraft:armor_stand -3828.5 -60 -2794.5
summon minecraft:armor_stand -3825.5 -60 -2794.5
summon minecraft:armor_stand -3852.5 -60 -2791.5
summon minecraft:armor_stand -3849.5 -60 -2791.5
summon minecraft:armor_stand -3846.5 -60 -2791.5
summon minecraft:armor_stand -3843.5 -60 -2791.5
summon minecraft:armor_stand -3840.5 -60 -2791.5
summon minecraft:armor_stand -3837.5 -60 -2791.5
summon minecraft:armor_stand -3834.5 -60 -2791.5
summon minecraft:armor_stand -3831.5 -60 -2791.5
summon minecraft:armor_stand -3828.5 -60 -2791.5
summon minecraft:armor_stand -3825.5 -60 -2791.5
function mobium_bench:view
setblock -3840 -64 -2816 minecraft:bedrock
